/*
 * Spinner listener at the top of the category chain. It stores the chosen rec type in the model,
 * then queries the event types for that rec type and refills the event type spinner with them.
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
 * 类别下拉选择：记录类别ID，并按该类别重新加载事件类别下拉列表（其后的大类、小类随之联动）
 */
final class RecTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final ReportMediaUtil reportUtil;
	final Spinner recTypeSpinner;
	final InspectReport model;
	final Spinner makerSpinner;
	final Spinner typeSpinner;
	final Spinner objectSpinner;
	final EventTypeDao dao;
	final Activity activity;

	RecTypeSelectListener(ReportMediaUtil reportUtil, Spinner recTypeSpinner,
			InspectReport model, Spinner makerSpinner, Spinner typeSpinner,
			Spinner objectSpinner, EventTypeDao dao, Activity activity) {
		this.reportUtil = reportUtil;
		this.recTypeSpinner = recTypeSpinner;
		this.model = model;
		this.makerSpinner = makerSpinner;
		this.typeSpinner = typeSpinner;
		this.objectSpinner = objectSpinner;
		this.dao = dao;
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinner items must be HashMaps that hold a String under "ID".
		String recTypeId = (String) ((HashMap) recTypeSpinner.getItemAtPosition(position)).get("ID");
		model.setRecTypeId(recTypeId);
		// 事件类别随类别变化
		ArrayList list = EventTypeDao.getEventTypes("RECTYPEID=" + recTypeId);
		// The model's rec type is set before this refill, so the lower listeners that read
		// getRecTypeId see the new value.
		ReportMediaUtil.fillSpinner(activity, makerSpinner, list, model.getEventTypeId());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
