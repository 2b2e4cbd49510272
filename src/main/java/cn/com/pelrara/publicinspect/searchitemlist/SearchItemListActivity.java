/*
 * Shows one category's entries as a plain text list and hands a tapped entry to
 * ListSearchListener. onCreate builds two parallel lists, the kept SearchItem objects and their
 * display texts, so adapter row i is items.get(i).
 */
package cn.com.pelrara.publicinspect.searchitemlist;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.pelrara.publicinspect.generalsearch.ListSearchListener;
import cn.com.pelrara.publicinspect.generalsearch.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索中某一栏目的全部条目（如便民电话）：显示"list"中传来的栏目条目（SearchItem，
 * 补齐用的空条目除外），点击一项时同栏目中的条目一样交给ListSearchListener（拨号、打开网址或发短信）
 */
public class SearchItemListActivity extends ListActivity {

	private List<SearchItem> items = new ArrayList<SearchItem>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<SearchItem> list = (List<SearchItem>) getIntent().getSerializableExtra("list");
		List<String> lines = new ArrayList<String>();
		if (list != null) {
			for (SearchItem item : list) {
				// Entries with null getData() are left out of both lists together, which keeps
				// positions aligned; a missing "list" extra leaves both lists empty.
				if (item.getData() != null) {
					items.add(item);
					lines.add(item.getText());
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		new ListSearchListener(this).onItemClick(items.get(position));
	}
}
