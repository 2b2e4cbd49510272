/*
 * Holds one list row's unit, telephone and address text views along with a reference to a
 * UnitListAdapter.
 */
package cn.com.pelrara.publicinspect.unittellist;

import android.widget.TextView;

final class UnitViewHolder {
	final UnitListAdapter adapter;
	
    TextView unitView;
    TextView telView;
    TextView addressView;

    UnitViewHolder(UnitListAdapter unitAdapter) {
      super();
      adapter = unitAdapter;
    }         	
}
