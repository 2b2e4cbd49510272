/*
 * Pairs a suggestion type's numeric id with its name. The id has a getter, and toString returns
 * the name.
 */
package cn.com.pelrara.publicinspect.wzsuggest;

/**
 * 建议类型：服务端getSuggestType返回的一项（编号、名称），名称显示在类型下拉框中
 */
public class SuggestTypeBO
{
	private int typeID;
	private String typeName;

	public SuggestTypeBO(int typeID, String typeName)
	{
		this.typeID = typeID;
		this.typeName = typeName;
	}

	public int getTypeID()
	{
		return typeID;
	}

	// ArrayAdapter shows an item by its toString.
	@Override
	public String toString()
	{
		return typeName;
	}
}
