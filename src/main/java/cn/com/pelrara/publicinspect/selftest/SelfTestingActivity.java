/*
 * Screen that shows self-test results as a list, with one card per check. onCreate starts a
 * SelfTestTask, which fills the shared results list in the background and then installs a
 * SelfTestingAdapter. The adapter turns each result map into a title, a status and a table of
 * key-value rows. Lifecycle callbacks report page visits to PageTracker, and onDestroy cancels the
 * task if it is still running.
 */
package cn.com.pelrara.publicinspect.selftest;

import android.app.ListActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelfTestingActivity extends ListActivity {

    /**
     * Holds one HashMap of string keys and values per check; SelfTestTask writes it and the
     * adapter reads it.
     */
    ArrayList results;
    ProgressBar progressBar;
    /**
     * Set by SelfTestTask.onPostExecute and null until the checks finish.
     */
    SelfTestingAdapter resultAdapter;
    private SelfTestTask loadTask;
    private Handler handler;

    public SelfTestingActivity() {
        this.results = new ArrayList<>();
        this.handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selftesting_list);
        getListView().setDivider(null); //去掉分割线
        ((Button) (Button) findViewById(R.id.backButton))
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        SelfTestingActivity.this.finish();
                    }
                });

        // Kept in a field so SelfTestTask can hide it once the checks are done.
        progressBar = (ProgressBar) findViewById(R.id.update_progress_bar);

        loadTask = new SelfTestTask(this);
        // The task starts once per onCreate, so each new instance of the activity runs all checks
        // again.
        loadTask.execute();
    }

    /*
     *  创建listItem的Adapter类
     */
    public static class SelfTestingAdapter extends BaseAdapter {

        /**
         * activity supplies the results list; context is used only to inflate layouts.
         */
        public SelfTestingAdapter(SelfTestingActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        public int getCount() {
            // Reads the activity's list directly, so notifyDataSetChanged must follow any change
            // to it.
            return activity.results.size();
        }

        public Object getItem(int position) {
            return activity.results.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            //convertView为空时创建单元格子View对象，否则重用convertView
            View cellView = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.selftesting_result_item, parent, false);
            // This map supplies the card title from 检测对象 and the status from 状态, as well as the
            // table rows.
            HashMap item = (HashMap) activity.results.get(position);
            TextView tvTitle1 = (TextView) cellView.findViewById(R.id.selftesting_result_item_tvTitle_1);
            TextView tvTitle2 = (TextView) cellView.findViewById(R.id.selftesting_result_item_tvTitle_2);
            TableLayout llytContent = (TableLayout) cellView.findViewById(R.id.selftesting_result_item_llytContent);
            tvTitle1.setText((CharSequence) item.get("检测对象"));
            tvTitle2.setText((CharSequence) item.get("状态"));
            // A recycled cell still holds rows from its previous map, so they are cleared before
            // this map's rows are added.
            llytContent.removeAllViews();

            //赋值
            for (Iterator it = item.entrySet().iterator(); it.hasNext(); ) {
                // Rows follow HashMap iteration order, which is not defined, so the 检测对象 row is
                // moved to the top below.
                Map.Entry e = (Map.Entry) it.next();
                String key = (String) e.getKey();
                if (key.equalsIgnoreCase("服务器地址")) {
                    continue;//服务器地址不再现实
                } else {
                    TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.selftesting_result_table_row, null, false);
                    TextView tv1 = (TextView) row.findViewById(R.id.selftesting_result_row_tv1);
                    TextView tv2 = (TextView) row.findViewById(R.id.selftesting_result_row_tv2);
                    // Each value is cast to String; every map built by the shown checks stores
                    // only strings.
                    String value = (String) e.getValue();
                    tv1.setText(key + ":");
                    // A space goes after every colon and dot; for example, "1.2:3" is shown as "1.
                    // 2: 3".
                    value = value.replace(":", ": ");
                    value = value.replace(".", ". ");
                    //判断是否显示服务器最后一级域名
                    if (key.equalsIgnoreCase("服务器地址")) {
                        LogUtil.logVerbose("[SelfTestingActivity]", key + ":" + value);
                        int index = value.lastIndexOf("/");
                        if (index >= 0 && index < value.length() - 1) {
                            value = value.substring(index + 1, value.length());
                            if (value.contains(".")) {
                                value = (String) e.getValue();
                                value = value.replace(":", ": ");
                                value = value.replace(".", ". ");
                            }
                        }
                    }
                    tv2.setText(value);
                    // The 检测对象 row is inserted at the top only when rows already exist; otherwise
                    // appending already puts it first.
                    if (key.equalsIgnoreCase("检测对象") && llytContent.getChildCount() > 0) {
                        llytContent.addView(row, 0);//添加到最前面
                    } else if (key.equalsIgnoreCase("状态")) {
                        if (llytContent.getChildCount() > 0) {
                            //继续添加进去
                        }
                        llytContent.addView(row);
                    } else {
                        llytContent.addView(row);
                    }
                }
            }
            return cellView;
        }

        private Context context;
        final SelfTestingActivity activity;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause under the same page name.
        PageTracker.onPageStart("SelfTestingActivity");
        PageTracker.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        PageTracker.onPageEnd("SelfTestingActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled only while it is running; cancel(true) may interrupt the worker,
        // and AsyncTask then skips onPostExecute, so the destroyed activity's views are not
        // touched.
        if (loadTask != null && !loadTask.isCancelled()
                && loadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            loadTask.cancel(true);
        }
    }

}
