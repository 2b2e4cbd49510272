/*
 * Supplies a contiguous integer range to a wheel as text items, indexed from zero; the default
 * range is 0 through 9.
 */
package cn.com.pelrara.publicinspect.widget.datetimepicker;

/**
 * Numeric Wheel adapter.
 */
public final class NumericWheelAdapter implements WheelAdapter {
    
    // Values
    private int minValue;
    private int maxValue;

    private String format;


    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(0, 9);
    }
    
    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = null;
    }

    @Override
    public final String getItem(int index) {
        String text=null;
        // Out-of-range indexes return null. Index 3 on a 1..31 adapter yields value 4, shown as
        // "04" because values under 10 get a leading zero.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            if( format != null ){
                text=String.format(format, value);
            }
            else
            	text = Integer.toString(value);
            if(value < 10)
				text = "0" + text;
        }

            return text;

    }

    @Override
    public final int getItemsCount() {
        // The count is inclusive, so range 1..12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public final int getMaximumLength() {
        // Digit width of the larger bound, plus one for a minus sign when minValue is negative;
        // -15..9 gives 2 + 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++; 
        }
        return maxLen;
    }
}
