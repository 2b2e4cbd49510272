/*
 * Rebuilds the picker's day wheel when the year wheel changes, since only February's length
 * depends on the year. Other months keep 31 or 30 days from the shared lists.
 */
package cn.com.pelrara.publicinspect.widget.datetimepicker;

import java.util.List;

/*
 * @Description: 日期选择年份变化监听器
 */
final class YearChangeListener implements WheelChangedListener {
	WheelDateTimePicker picker;
	final List<String> list_big;
	final List<String> list_little;
	YearChangeListener(WheelDateTimePicker picker, List<String> big, List<String> little) {
		super();
		this.picker = picker;
		this.list_big = big;
		this.list_little = little;
	}

	@Override
	public void onChanged(int newValue) {
		// newValue is the year wheel index, so index 10 is 2000, a leap year under the 400 rule,
		// giving February 29 days.
		int cur_year = newValue + WheelDateTimePicker.startYear;
		if (list_big.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((cur_year % 4 == 0) && (cur_year % 100 != 0) || (cur_year % 400 == 0))
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}

	}

}
