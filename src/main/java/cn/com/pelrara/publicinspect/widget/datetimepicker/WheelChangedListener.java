package cn.com.pelrara.publicinspect.widget.datetimepicker;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() is invoked when wheel changes its current value.
 */
public abstract interface WheelChangedListener {

	/**
	 * Callback method to be invoked when current item changes
	 * @param newvalue the new value of item
	 */
	public void onChanged(int newvalue);
}
