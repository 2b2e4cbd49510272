/*
 * Spinner listener for the main type spinner of the special report form. It stores the selected ID
 * in the model as the main type and refreshes nothing else.
 */
package cn.com.pelrara.publicinspect.report.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import cn.com.pelrara.publicinspect.InspectReport;

import java.util.HashMap;

/**
 * 专案上报的大类下拉选择：记录所选大类ID
 */
final class ReportChildSelectListener implements AdapterView.OnItemSelectedListener {
	final ReportMediaUtil reportUtil;
	final Spinner spinner;
	final InspectReport model;

	ReportChildSelectListener(ReportMediaUtil reportUtil, Spinner spinner, InspectReport model) {
		this.reportUtil = reportUtil;
		this.spinner = spinner;
		this.model = model;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Items must be HashMaps that hold a String under "ID"; with no selection the old value is
		// kept.
		model.setMainTypeId((String) ((HashMap) spinner.getItemAtPosition(position)).get("ID"));
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
