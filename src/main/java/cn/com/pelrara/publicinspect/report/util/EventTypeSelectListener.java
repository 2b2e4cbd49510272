/*
 * Spinner listener that copies the ID of the selected entry into the report model as its event
 * type.
 */
package cn.com.pelrara.publicinspect.report.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import cn.com.pelrara.publicinspect.InspectReport;

import java.util.HashMap;

/**
 * 事件类别下拉选择：记录所选事件类别ID
 */
final class EventTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final ReportMediaUtil reportUtil;
	final Spinner spinner;
	final InspectReport model;

	EventTypeSelectListener(ReportMediaUtil reportUtil, Spinner spinner, InspectReport model) {
		this.reportUtil = reportUtil;
		this.spinner = spinner;
		this.model = model;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Each spinner item must be a HashMap whose "ID" value is a String, or the casts fail;
		// clearing the selection leaves the model unchanged.
		model.setEventTypeId((String) ((HashMap) spinner.getItemAtPosition(position)).get("ID"));
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
