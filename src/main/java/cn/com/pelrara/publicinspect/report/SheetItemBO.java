/*
 * Plain holder for one photo-option entry on the landscape and portrait screens: its type id, icon
 * resource id, name, hint and the page type it belongs to.
 */
package cn.com.pelrara.publicinspect.report;

/**
 * 横屏和竖屏界面拍照选择时所需要的信息实体类
 */
public class SheetItemBO {
	//选择哪个界面的标志
	int pageType;
	int typeID;
	int icon;//icon的图片的id
	String name;//名称
	String hint;//提示
	
	/**
	 * pageType is the last constructor argument even though it is declared first.
	 */
	public SheetItemBO(int typeID,int icon,String name,String hint,int pageType) {
		this.typeID=typeID;
		this.icon=icon;
		this.name=name;
		this.hint=hint;
		this.pageType=pageType;
	}
	
	public int getIcon(){
		return icon;
	}
	
	public String getName(){
		return name;
	}
	
	public String getHint(){
		return hint;
	}
	
	public int getTypeID(){
		return typeID;
	}
	
	public int getPageType(){
		return pageType;
	}
	
}
