/*
 * Spinner listener for the main type level. It stores the chosen main type and refills the sub
 * type spinner from the model's event type, this main type and the model's rec type.
 */
package cn.com.pelrara.publicinspect.report.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import cn.com.pelrara.publicinspect.EventTypeDao;
import cn.com.pelrara.publicinspect.InspectReport;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大类下拉选择：记录大类ID，并加载对应的小类下拉列表
 */
final class TypeSelectListener implements AdapterView.OnItemSelectedListener {
	final ReportMediaUtil reportUtil;
	final Spinner typeSpinner;
	final InspectReport model;
	final Spinner objectSpinner;
	final EventTypeDao dao;
	final Activity activity;

	TypeSelectListener(ReportMediaUtil reportUtil, Spinner typeSpinner,
			InspectReport model, Spinner objectSpinner, EventTypeDao dao,
			Activity activity) {
		this.reportUtil = reportUtil;
		this.typeSpinner = typeSpinner;
		this.model = model;
		this.objectSpinner = objectSpinner;
		this.dao = dao;
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String mainTypeId = (String) ((HashMap) typeSpinner.getItemAtPosition(position)).get("ID");
		model.setMainTypeId(mainTypeId);
		// 小类随大类变化
		ArrayList list = EventTypeDao.getSubTypes(model.getEventTypeId(), mainTypeId, model.getRecTypeId());
		ReportMediaUtil.fillSpinner(activity, objectSpinner, list, model.getSubTypeId());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
