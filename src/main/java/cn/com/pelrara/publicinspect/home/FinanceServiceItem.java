/*
 * Id and name of one finance service entry, readable through getters but not changeable after
 * construction, tied to its FinanceServiceActivity.
 */
package cn.com.pelrara.publicinspect.home;

final class FinanceServiceItem
{

	public FinanceServiceItem(FinanceServiceActivity financeserviceactivity, int i,
			String s)
	{
		activity = financeserviceactivity;
		id = i;
		name = s;
	}

	public final int getId()
	{
		return id;
	}

	public final String getName()
	{
		return name;
	}

	private int id;
	private String name;
	final FinanceServiceActivity activity;
}
