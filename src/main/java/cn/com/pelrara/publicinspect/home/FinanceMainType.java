/*
 * Plain holder for one finance main type entry: its id, title and list position, plus the owning
 * activity.
 */
package cn.com.pelrara.publicinspect.home;

final class FinanceMainType
{

	public FinanceMainType(FinanceMainTypeListActivity financemaintypelistactivity, int i,
			String s, int j)
	{
		activity = financemaintypelistactivity;
		id = i;
		title = s;
		position = j;
	}

	public int id;
	public String title;
	public int position;
	final FinanceMainTypeListActivity activity;
}
