/*
 * Keeps the picker's day wheel in step with the month wheel. On each month change it rebuilds the
 * day adapter with 31, 30, 29 or 28 entries, using the shared month lists and, for February, the
 * year wheel's current year.
 */
package cn.com.pelrara.publicinspect.widget.datetimepicker;

import java.util.List;

/*
 * @Description: 日期选择月份变化监听器
 */
final class MonthChangeListener implements WheelChangedListener {
	MonthChangeListener(WheelDateTimePicker picker, List<String> big, List<String> little) {
		super();
		this.picker = picker;
		this.list_big = big;
		this.list_little = little;
	}

	WheelDateTimePicker picker;
	final List<String> list_big;
	final List<String> list_little;

	@Override
	public void onChanged(int newValue) {
		// Wheel values are 0-based indexes, so index 1 becomes month 2, while the month lists hold
		// 1-based month strings.
		int cur_month = newValue + 1;
		if (list_big.contains(String.valueOf(cur_month))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(cur_month))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if (((picker.yearWheel.getCurrentItem() + WheelDateTimePicker.startYear) % 4 == 0) && ((picker.yearWheel.getCurrentItem() + WheelDateTimePicker.startYear) % 100 != 0)
					|| ((picker.yearWheel.getCurrentItem() + WheelDateTimePicker.startYear) % 400 == 0))
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}

}
