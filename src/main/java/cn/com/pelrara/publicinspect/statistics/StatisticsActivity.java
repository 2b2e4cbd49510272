/*
 * Shows report statistics as four swipeable column charts and four matching pie charts, one pair
 * per report index 0 to 3, for either the whole year or one chosen month. initViews inflates the
 * pages into two HorizontalPagers and keeps every chart in one array, so a column chart and its
 * pie chart are found by the same index. Each resume and each filter choice calls loadStatistics,
 * which starts one StatisticsLoadTask per index. showColumnChart and showPieChart then fill the
 * chart for that index and post a ChartRefresher to the handler. startMonth and endMonth, set from
 * the filter popup, are the shared state that decides which months both chart kinds show.
 */
package cn.com.pelrara.publicinspect.statistics;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.ReportLabels;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.im.socketlibrary.util.StringUtils;
import cn.com.pelrara.publicinspect.home.PublicChartBO;
import cn.com.pelrara.publicinspect.widget.FusionCharts.FusionCharts;
import cn.com.pelrara.publicinspect.widget.FusionCharts.ChartData;
import cn.com.pelrara.publicinspect.widget.FusionCharts.MultiSeriesChartData;
import cn.com.pelrara.publicinspect.widget.FusionCharts.PieChartData;
import cn.com.pelrara.publicinspect.widget.HintImage;
import cn.com.pelrara.publicinspect.widget.HorizontalPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * 统计信息页面
 *
 */
public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

    private HorizontalPager chartPager;
    HorizontalPager pieChartPager;
    String logTag = "[StatisticsActivity]";
    /**
     * Column charts go in slots 0 to 3 and pie charts in slots 4 to 7 (chartCount plus the index);
     * every other slot stays null, and onResume skips nulls.
     */
    FusionCharts[] charts = new FusionCharts[33];
    /**
     * Slot 0 is the visible chart heading and is rewritten whenever a filter item is picked.
     */
    String[] titleLabels = {"年度总数", ReportLabels.reportType1 + "", ReportLabels.reportType2 + "", ReportLabels.reportType3 + ""};
    /**
     * uploadLabels and replyLabels are indexed by report index and name the two column datasets of
     * that index's chart.
     */
    String[] uploadLabels = {"上报数", ReportLabels.reportType1, ReportLabels.reportType2, ReportLabels.reportType3};
    String[] replyLabels = {"回复数", "回复", "回复", "回复"};
    Map paramCache = new HashMap();
    String[] colorNames = new String[4];
    TextView chartTitle;
    /**
     * Both the number of chart pairs built in initViews and the offset from a column chart's slot
     * to its pie chart's slot.
     */
    int chartCount = 4;
    /**
     * Each call of loadStatistics overwrites this, so it ends up holding the task started for
     * index 3.
     */
    private AsyncTask loadTask;

    /**
     * Receives the ChartRefresher posts from both show methods.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_chart);
        // getMonth is zero-based, so adding one gives the calendar month number, the same end
        // month the year filter item sets.
        endMonth = new Date().getMonth() + 1;
        initViews();
        initPopwindow();
    }

    RelativeLayout titleLayout;

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.page_title);
        chartPager = (HorizontalPager) findViewById(R.id.home_chartpager);
        pieChartPager = (HorizontalPager) findViewById(R.id.ll_pie_chart);
        chartTitle = (TextView) findViewById(R.id.chart_title);
        btnFilter = (Button) findViewById(R.id.btn_filter);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTVClick(v);
            }
        });
        chartTitle.setText(titleLabels[0]);

        int pagerLenth = 0;
        HintImage hint = (HintImage) findViewById(R.id.home_hintimage);
        boolean[] chartStates = {true, true, true, true};
      

        // 返回按钮事件监听器
        Button btnBack = (Button) findViewById(R.id.user_list_btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // 设置页变换事件监听器
        chartPager.setOnPageChangeListener(new ChartPageListener(this, hint));
        pieChartPager.setScrollState(false);
        // 视图池初始化
        for (int i = 0; i < chartCount; ++i) {
            // 若当前视图有图形
            if (chartStates[i]) {
                // 创建视图
                ViewGroup group = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.home_pager_item, null);
                // 创建视图中的图形
                charts[i] = (FusionCharts) group.getChildAt(0);
                // 视图池中添加新视图
                chartPager.addPageView(group, new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), PublicInspectApp.getScreenHeight() / 3));
                // The width goes through pxToDp after a 30 px margin, while the height, a third of
                // the screen less 15, is passed as computed.
                charts[i].setSize(PublicInspectApp.pxToDp(PublicInspectApp.getScreenWidth() - 30), PublicInspectApp.getScreenHeight() / 3 - 15);
                pagerLenth++;


                // The pie chart for the same index sits chartCount slots further on, e.g. index 2
                // goes to slot 6.
                int temp = i + chartCount;
                // 创建视图
                group = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_statistic_piechart_item, null);
                // 创建视图中的图形
                charts[temp] = (FusionCharts) group.getChildAt(0);
                // 视图池中添加新视图
                pieChartPager.addPageView(group, new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), PublicInspectApp.getScreenHeight() / 3));
                charts[temp].setBackgroundColor(getResources().getColor(R.color.red));
                charts[temp].setSize(PublicInspectApp.pxToDp(PublicInspectApp.getScreenWidth() - 30), PublicInspectApp.getScreenHeight() / 3 - 15);
            }
        }
        // The hint is sized by the column pages only and starts on the first page.
        hint.setSize(pagerLenth);
        hint.setSelection(0);
    }

    // 图表刷新的投递时间，0 表示立即执行
    final synchronized long getUptime() {
        return 0L;
    }

    final void loadStatistics() {

        // Each report index gets its own task, and its result is later drawn into the chart slot
        // with that index.
        loadTask = new StatisticsLoadTask(this).execute(0);
        loadTask = new StatisticsLoadTask(this).execute(1);
        loadTask = new StatisticsLoadTask(this).execute(2);
        loadTask = new StatisticsLoadTask(this).execute(3);

    }

    /**
     * 按月补齐统计数据并显示柱状图
     */
    void showColumnChart(int index, List stats) {
        Date now = new Date();
        int lastMonth = endMonth > startMonth ? endMonth : now.getMonth();
        ArrayList monthStats = new ArrayList();
        // Yields endMonth - startMonth entries, one per month from startMonth; for example,
        // startMonth 3 and endMonth 4 give a single entry for month 3. The year (startMonth 0,
        // whose month 0 is the year's total) gives the months 1 to endMonth, this month.
        int firstMonth = startMonth == 0 ? 1 : startMonth;
        for (int k = 0; k < endMonth - startMonth; k++) {
            PublicChartBO emptyStat = new PublicChartBO(firstMonth + k, 0, 0, index);
            // Takes the first entry whose month matches; any later entry for the same month is
            // ignored.
            Iterator iterator = stats.iterator();
            boolean found = false;
            while (iterator.hasNext()) {
                PublicChartBO stat = (PublicChartBO) iterator.next();
                if (stat.getMonth() == firstMonth + k) {
                    // The list holds exactly k entries here, so inserting at k is an append.
                    monthStats.add(k, stat);
                    found = true;
                    break;
                }
            }
            // 没有该月数据时补一个空记录
            if (!found) {
                monthStats.add(k, emptyStat);
            }
        }
        // The caller's list is replaced in place by the padded, month-ordered list.
        stats.clear();
        stats.addAll(monthStats);
        MultiSeriesChartData data = new MultiSeriesChartData();
        List[] series = new List[2];
        for (int k = 0; k < series.length; k++) {
            series[k] = new ArrayList(stats.size());
        }
        for (PublicChartBO stat : (List<PublicChartBO>) stats) {
            String label = stat.getMonth() + "月";
            Element categories = data.getElement("categories");
            Element category = data.createElement("category");
            category.setAttribute("label", label);
            categories.appendChild(category);
            // Series 0 holds the reported counts and series 1 the reply counts, one value per
            // month category.
            series[0].add(String.valueOf(stat.getNum()));
            series[1].add(String.valueOf(stat.getReplyNum()));
        }
        data.addDataset(uploadLabels[index], series[0]);
        data.addDataset(replyLabels[index], series[1]);
        setStyle(data);
        charts[index].setData(data);
        charts[index].setType("MSColumn2D");
        // An uptime of 0 lies before the current uptime, so the refresh runs as soon as the
        // handler's queue reaches it.
        handler.postAtTime(new ChartRefresher(this, charts[index]), getUptime());
    }

    /**
     * 解析分类统计结果并显示饼图
     */
    void showPieChart(int index, String result) {
        // A null result leaves the pie chart as it was.
        if (result != null) {
            HashMap monthMap = new HashMap();
            LogUtil.logDebug(logTag, "errorDesc:" + result);
            // 格式：月份列表#各月数据，各月数据以“,”分隔，每项为 类型:...;...;数量:...
            String[] parts = result.substring(result.indexOf("/") + 1).split("#");
            // Needs at least the month list and the data part; with no "#" nothing is parsed and
            // an empty pie is drawn.
            if (parts != null && parts.length > 1) {
                String[] groups = parts[1].split(",");
                String[] months = parts[0].split(",");
                if (groups == null) {
                    groups = new String[]{parts[1]};
                }
                // Example: "3,4#1:2;a;5:6,1;7" gives groups "1:2;a;5:6" and "1;7", mapped to
                // months 3 and 4 as {1=5, 2=6} and {1=7}.
                for (int k = 0; k < groups.length; k++) {
                    HashMap counts = new HashMap();
                    String[] fields = groups[k].split(";");
                    String[] keys = null;
                    String[] values = null;
                    // A group of three ";"-separated fields holds the type keys first, their counts
                    // third, and the second is ignored; a shorter group is one key and the count
                    // in its last field.
                    if (fields.length > 2) {
                        keys = fields[0].split(":");
                        values = fields[2].split(":");
                    }
                    if (keys == null) {
                        keys = new String[]{fields[0]};
                        values = new String[]{fields[fields.length - 1]};
                    }
                    int valueIndex = 0;
                    for (int n = 0; n < keys.length; n++) {
                        // Keys with no matching count get "0".
                        counts.put(keys[n], valueIndex < values.length ? values[valueIndex] : "0");
                        valueIndex++;
                    }
                    // A group takes the month at the same position in the month list, so that list
                    // needs at least as many entries as there are groups.
                    monthMap.put(months[k], counts);
                }
            }
            ChartData pieData = new PieChartData();
            Map monthCounts = new HashMap();
            // Only the entry for the selected startMonth is charted; the year view (startMonth 0)
            // needs an entry keyed "0", otherwise the pie gets no sets.
            if (monthMap.containsKey(String.valueOf(startMonth))) {
                monthCounts.putAll((Map) monthMap.get(String.valueOf(startMonth)));
                for (Object item : monthCounts.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    String key = (String) entry.getKey();
                    // Type codes 1 to 3 become the report type labels, an empty key becomes "其他",
                    // and any other key is shown as it stands.
                    if ("1".equals(key)) {
                        key = ReportLabels.reportType1;
                    } else if ("2".equals(key)) {
                        key = ReportLabels.reportType2;
                    } else if ("3".equals(key)) {
                        key = ReportLabels.reportType3;
                    } else if (StringUtils.isEmpty(key)) {
                        key = "其他";
                    }
                    pieData.addSet(key, (String) entry.getValue());
                }
            }
            setStyle(pieData);
            // Pie charts sit chartCount slots after the column chart of the same index.
            charts[chartCount + index].setData(pieData);
            charts[chartCount + index].setType("Pie3D");
            handler.postAtTime(new ChartRefresher(this, charts[chartCount + index]), getUptime());
            charts[chartCount + index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public ChartData setStyle(ChartData data) {
        // The font size comes from a string resource, and the same data object is returned so the
        // call can be chained.
        data.setChartParam("baseFontSize", getResources().getString(R.string.home_chart_textview));
        return data;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Resumes every chart built in initViews before the reload redraws them.
        for (int i = 0; i < charts.length; i++) {
            if (charts[i] != null)
                charts[i].onResume();
        }
        // Reloads on every resume, so coming back to the page fetches fresh statistics for the
        // current filter.
        loadStatistics();
        super.onResume();
    }

    private SimpleAdapter filterAdapter;
    PopupWindow popupWindow;
    Button btnFilter;
    private int screenWidth;
    int startMonth = 0, endMonth = 0;
    private ListView filterListView;
    List filterItems = new ArrayList();

    /**
     * 弹出框
     *
     * @param view
     */
    public void rightTVClick(View view) {
        Log.v("dev", "dev---rightTVClick-----");
        View contentView = LayoutInflater.from(StatisticsActivity.this).inflate(R.layout.view_statistic_filter, null);

        // screenWidth is set by initPopwindow in onCreate, before the filter button can be
        // clicked; the popup is a quarter of the screen wide plus 15.
        popupWindow = new PopupWindow(contentView, screenWidth / 4 + 15, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        //设置listView项
        filterListView = (ListView) contentView.findViewById(R.id.lv_filter);
        filterListView.setBackground(titleLayout.getBackground());
        // Shows the "title" of each filterItems map; an item's position equals its month number,
        // with 0 for the whole year.
        filterAdapter = new SimpleAdapter(this, filterItems, R.layout.adapter_view_filter, new String[]{"title"}, new int[]{R.id.tv_name});
        filterListView.setAdapter(filterAdapter);
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 3 sets the heading to "3月总数", startMonth 3 and endMonth 4.
                titleLabels[0] = position == 0 ? "年度总数" : ((Map) filterItems.get(position)).get("title") + "总数";
                chartTitle.setText(titleLabels[0]);
                startMonth = position;
               // Picking a month shows that month only (startMonth = n, endMonth = n + 1); the
               // year item (startMonth 0) covers 1 up to the current calendar month, since
               // getMonth() is zero-based.
               endMonth = position == 0 ? new Date().getMonth() + 1 : position + 1;
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Reloads all four indexes so both chart kinds show the new range.
                loadStatistics();
            }
        });
        //设置背景图片，不过这里是没有background的，所以背景是透明的
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外面的控件也可以使得PopUpWindow dimiss
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);

        //显示PopupWindow
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view, screenWidth / 4 + 15, 15);
        }

    }

    public void initPopwindow() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Date now = new Date();
        LogUtil.logDebug(logTag,"当前月份：" + now.getMonth());
        // The bound is inclusive: when getMonth() is 4, i runs from 0 to 5 and gives "全年" followed
        // by 1月 to 5月.
        for (int i = 0; i <= now.getMonth() + 1; i++) {
            Map map = new HashMap();
            if(i==0){
                map.put("title","全年");
            }else{
                map.put("title", i + "月");
            }
            filterItems.add(map);
        }
    }
}
