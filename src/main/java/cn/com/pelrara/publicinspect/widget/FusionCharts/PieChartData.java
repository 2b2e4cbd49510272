package cn.com.pelrara.publicinspect.widget.FusionCharts;

/**
 * 饼图数据：每个扇区一项&lt;set label value/&gt;
 */
public class PieChartData extends ChartData {
}
