/*
 * Interface with no methods, stored by FusionCharts as its chart-click listener.
 */
package cn.com.pelrara.publicinspect.widget.FusionCharts;

public interface ChartClickListener {
}
