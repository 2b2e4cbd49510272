/*
 * Marker interface with no methods; implementing it adds no obligations.
 */
package cn.com.pelrara.publicinspect.widget.datetimepicker;

public abstract interface WheelListener {
}
