/*
 * Copies the date chosen in a DatePickerDialog into DateView's calendar and shows it formatted by
 * DateView.dateFormat.
 */
package cn.com.pelrara.publicinspect.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final DateView dateView;

	DateSetListener(final DateView dateView) {
		this.dateView = dateView;
	}

	@Override
	public final void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
		// Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; the picker's month is
		// zero-based, as Calendar expects.
		this.dateView.calendar.set(1, year);
		this.dateView.calendar.set(2, month);
		this.dateView.calendar.set(5, day);
		this.dateView.updateContent(DateView.dateFormat.format(this.dateView.calendar.getTime()));
	}
}
