/*
 * Groups references to the case detail screen's views in one object so the activity and its
 * helpers can share them. It has no behavior, and every field is null until filled.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.widget.XGridView;

/**
 * 案卷详情界面(task_detail)的视图集合，由MyCaseDetailActivity在onCreate中填入
 */
final class CaseDetailViews {
	final MyCaseDetailActivity activity;
	TextView taskNumView;
	View taskNumRowView;
	TextView createTimeView;
	TextView descView;
	View descRowView;
	TextView addrView;
	View addrRowView;
	XGridView mediaGrid;
	FrameLayout mediaRow;
	ListView processList;
	TextView noDataView;
	Button backButton;

	CaseDetailViews(MyCaseDetailActivity activity) {
		this.activity = activity;
	}
}
