/*
 * Binds the keyword widget to LawActivity. Choosing a keyword opens LawSearchActivity with it as
 * the searchContent extra, the same extra the search button uses.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class LawKeyWordSearchWidget extends LawSearchKeyWordWidget {
	final LawActivity activity;

	LawKeyWordSearchWidget(LawActivity activity, Context context, ArrayList keywords) {
		super(context, keywords);
		this.activity = activity;
	}

	@Override
	public void doSearch(String keyword) {
		Intent intent = new Intent(this.activity, LawSearchActivity.class);
		intent.putExtra("searchContent", keyword);
		this.activity.startActivity(intent);
	}
}
