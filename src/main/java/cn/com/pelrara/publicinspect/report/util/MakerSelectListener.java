/*
 * Spinner listener for the event type level of the report category chain. It stores the chosen
 * event type in the model and refills the main type spinner for that event type and the model's
 * current rec type.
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
 * 事件类别下拉选择：记录事件类别ID，并加载对应的大类下拉列表
 */
final class MakerSelectListener implements AdapterView.OnItemSelectedListener {
	final ReportMediaUtil reportUtil;
	final Spinner makerSpinner;
	final InspectReport model;
	final Spinner typeSpinner;
	final Spinner objectSpinner;
	final EventTypeDao dao;
	final Activity activity;

	MakerSelectListener(ReportMediaUtil reportUtil, Spinner makerSpinner,
			InspectReport model, Spinner typeSpinner, Spinner objectSpinner,
			EventTypeDao dao, Activity activity) {
		this.reportUtil = reportUtil;
		this.makerSpinner = makerSpinner;
		this.model = model;
		this.typeSpinner = typeSpinner;
		this.objectSpinner = objectSpinner;
		this.dao = dao;
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinner items must be HashMaps that hold a String under "ID".
		String eventTypeId = (String) ((HashMap) makerSpinner.getItemAtPosition(position)).get("ID");
		model.setEventTypeId(eventTypeId);
		// 大类随事件类别变化
		ArrayList list = EventTypeDao.getMainTypes(eventTypeId, model.getRecTypeId());
		// The new list replaces the contents of the main type spinner, and the model's current
		// main type id is passed along with it.
		ReportMediaUtil.fillSpinner(activity, typeSpinner, list, model.getMainTypeId());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
