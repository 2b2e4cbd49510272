/*
 * Builds a year/month/day/hour/minute picker from five wheel views found in a host view and reads
 * the selection back as text. init must run before getDateTime, since it looks up and configures
 * every wheel. The year and month wheels get change listeners that rebuild the day wheel's range,
 * reading yearWheel, monthWheel, dayWheel and startYear through package access.
 */
package cn.com.pelrara.publicinspect.widget.datetimepicker;

import android.view.View;

import cn.com.pelrara.publicinspect.R;

import java.util.Arrays;
import java.util.List;

public final class WheelDateTimePicker {
    View view;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private boolean showTime;
	
	/**
	 * Year wheel index 0 maps to this year; with endYear 2100 the wheel holds 111 items.
	 */
	static int startYear = 1990;
	
	private static int endYear = 2100;
	
	public WheelDateTimePicker(View view) {
		super();
		this.view = view;
		showTime = true;
	}

	/**
	 * month is 0-based (0 is January) and day is 1-based, matching how the wheels are indexed
	 * below.
	 */
	public final void init(int year, int month, int day, int hourOfDay, int minute) {
		// These hold 1-based month numbers with 31 and 30 days; any month in neither list is
		// treated as February.
		String[] a=new String[]{"1", "3", "5", "7", "8","10","12"};
			String[] b=new String[]{"4", "6", "9", "11" };
			final List<String> list_big=Arrays.asList(a);
			final List<String> list_little=Arrays.asList(b);

		// 年
		this.yearWheel = (WheelView) this.view.findViewById(R.id.year);
		this.yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
		this.yearWheel.setCyclic(true);
		this.yearWheel.setLabel("年");
		// Converts the year to a wheel index, so 2024 becomes 34.
		this.yearWheel.setCurrentItem(year - startYear);

		// 月
		this.monthWheel = (WheelView) this.view.findViewById(R.id.month);
		this.monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		this.monthWheel.setCyclic(true);
		this.monthWheel.setLabel("月");
		this.monthWheel.setCurrentItem(month);

		// 日
		this.dayWheel = (WheelView) this.view.findViewById(R.id.day);
		this.dayWheel.setCyclic(true);
//		 判断大小月及是否闰年,用来确定"日"的数据
		
		if(list_big.contains(String.valueOf(month+1))){
		    this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        }
		else if(list_little.contains(String.valueOf(month+1))){
		    this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        }
        else{
        	// Example: month 1 is February. 2024 is divisible by 4 but not by 100, giving 29 days,
        	// while 2100 gets 28.
        	if((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0))
	        {
	        	this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
	        }
	        else
	        {
	        	this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
	        }
        }
		this.dayWheel.setLabel("日");
		this.dayWheel.setCurrentItem(day - 1);
		
		this.hourWheel = (WheelView) this.view.findViewById(R.id.hour);
		this.minuteWheel = (WheelView) this.view.findViewById(R.id.min);
		if (this.showTime) {
			this.hourWheel.setVisibility(View.VISIBLE);
			this.minuteWheel.setVisibility(View.VISIBLE);
			this.hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
			this.hourWheel.setCyclic(true);
			this.hourWheel.setLabel("时");
			this.hourWheel.setCurrentItem(hourOfDay);
			
			this.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
			this.minuteWheel.setCyclic(true);
			this.minuteWheel.setLabel("分");
			this.minuteWheel.setCurrentItem(minute);
		} else {
			this.hourWheel.setVisibility(View.GONE);
			this.minuteWheel.setVisibility(View.GONE);
		}
		// Listeners are attached only after the initial items are set, so none is registered
		// during the setup calls above.
		WheelChangedListener wheelListener_year = new YearChangeListener(this, list_big, list_little);
		WheelChangedListener wheelListener_month = new MonthChangeListener(this, list_big, list_little);
		this.yearWheel.addChangingListener(wheelListener_year);
		this.monthWheel.addChangingListener(wheelListener_month);  
		
		int textSize = 0;
		// Integer division runs first: a textSize of 720 gives 7 * 3 = 21, or 28 without time. The
		// public textSize must be at least 100 before init for a non-zero size.
		if (showTime)
			textSize = this.textSize / 100 * 3;
		else
			textSize = this.textSize / 100 * 4;

		this.dayWheel.textSize = textSize;
		this.monthWheel.textSize = textSize;
		this.yearWheel.textSize = textSize;
		this.hourWheel.textSize = textSize;
		this.minuteWheel.textSize = textSize;
	}

	/**
	 * @Description: 返回选择的日期
	 */
	public final String getDateTime() {
		StringBuffer sb = new StringBuffer();
		// Year index 34, month index 1, day index 8, hour 7 and minute 5 give "2024-02-09 07:05";
		// without time the part after the space is left off.
		if (!showTime)
			sb.append(padTwoDigits(yearWheel.getCurrentItem() + startYear)).append("-").append(padTwoDigits(monthWheel.getCurrentItem() + 1)).append("-").append(padTwoDigits(dayWheel.getCurrentItem() + 1));
		else
			sb.append(padTwoDigits(yearWheel.getCurrentItem() + startYear)).append("-").append(padTwoDigits(monthWheel.getCurrentItem() + 1)).append("-").append(padTwoDigits(dayWheel.getCurrentItem() + 1))
					.append(" ").append(padTwoDigits(hourWheel.getCurrentItem())).append(":").append(padTwoDigits(minuteWheel.getCurrentItem()));
		return sb.toString();
	}
	

	/*
	 * @Description: 两位数字字符串
	 */
	private static String padTwoDigits(int value) {
		String ret = String.valueOf(value);
		// Only values below 10 are padded, so 7 becomes "07" and 2024 is unchanged.
		return value < 10 ? "0" + ret : ret;
	}

	public int textSize;
}
