/*
 * Captures the adapter and the row position when the row is bound. On a click it rewrites the
 * selected flag of every item in the list, not just the previous choice, and then asks the adapter
 * to redraw so the radio images update.
 */
package cn.com.pelrara.publicinspect.vote;

import android.view.View;

// Selects the clicked option and clears all others
class SingleChoiceClickListener implements View.OnClickListener {
	final SingleChoiceAdapter adapter;
	final int position;

	SingleChoiceClickListener(SingleChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		for (int i=0;i<adapter.surveyItems.size();i++)
		{
			if (i==position)
			{
				adapter.getItem(i).setSelected(1);
			}
			else
			{
				adapter.getItem(i).setSelected(0);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
