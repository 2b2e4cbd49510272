/*
 * Spinner listener for the event type spinner of the special report form. It stores the event type
 * in the model and refills the child spinner with the main types for that event type and the
 * model's rec type.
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
 * 专案上报的事件类别下拉选择：记录事件类别ID，并加载对应的大类下拉列表
 */
final class ReportTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final ReportMediaUtil reportUtil;
	final Spinner typeSpinner;
	final InspectReport model;
	final Spinner childSpinner;
	final EventTypeDao dao;
	final Activity activity;

	ReportTypeSelectListener(ReportMediaUtil reportUtil, Spinner typeSpinner,
			InspectReport model, Spinner childSpinner, EventTypeDao dao,
			Activity activity) {
		this.reportUtil = reportUtil;
		this.typeSpinner = typeSpinner;
		this.model = model;
		this.childSpinner = childSpinner;
		this.dao = dao;
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String eventTypeId = (String) ((HashMap) typeSpinner.getItemAtPosition(position)).get("ID");
		// The event type is stored before the lookup so that the model and the refilled child
		// spinner agree on it.
		model.setEventTypeId(eventTypeId);
		ArrayList list = EventTypeDao.getMainTypes(eventTypeId, model.getRecTypeId());
		// The model's current main type id goes along with the new list.
		ReportMediaUtil.fillSpinner(activity, childSpinner, list, model.getMainTypeId());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
