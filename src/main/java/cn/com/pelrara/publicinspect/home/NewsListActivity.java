/*
 * Shows a news list screen whose category, sub-category, child type, title, link text and bank id
 * arrive as Intent extras, then starts a background load and hands paging events of the
 * step-loading list view to a page loader. Which header buttons appear depends on those ids and on
 * the stored user. A user whose bank manager flag equals the sub-type gets a drop-down that
 * filters by reply state, others open a query screen whose result filters the list, and posting
 * opens the submit screen. newsList holds the rows being worked on and allNewsList the full set,
 * and the filters rebuild newsList or hand a subset to the adapter. OK results from the submit and
 * detail screens either reload the list or patch the matching row in place.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunItem;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunQueryActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsListActivity extends Activity implements OnClickListener
{
    /**
     * Request code for the submit screen; an OK result from it makes onActivityResult call
     * loadNews again.
     */
    static int requestRefresh = 1;
    /**
     * Request code for the detail screen; an OK result carries a news id and reply text that are
     * written into the matching row.
     */
    private static int requestDetail = 2;
    int mainTypeId = NewsCategory.DEFAULT_TYPE;
    int subTypeId = NewsSubCategory.DEFAULT_TYPE;
    /**
     * Stays -1 when the Intent has no childTypeID; only 1 (posting or manager buttons) and 2
     * (product panel) change the screen.
     */
    int childTypeId = -1;
    int bankId;

    String titleName = "";
    private Button backButton;// 后退按钮
    private ListView listView;
    private TextView titleText;
    ViewGroup topBar;
    NewsListAdapter adapter;// 新闻适配器
    ProgressBarWithText progressBar;// 进度条
    TextView loadFailText;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    AsyncTask loadTask;
    StepLoadListView stepListView;
    /**
     * Loaded once in onCreate; its bank manager flag is compared with subTypeId to choose between
     * the filter drop-down and the query screen.
     */
    UserInfo currentUser;

    /**
     * Sent as the "title" extra of the submit screen and read at click time, so the change to
     * "志愿者发帖" for sub-type 14, made after the listener is set, still applies.
     */
    String title = "有奖爆料";
    private LinearLayout productLayout;
    private TextView productText;
    private String url = "";

    /**
     * Rows that the filters and the detail-result patch work on; onClick also searches it to find
     * the tapped item.
     */
    ArrayList newsList = new ArrayList();// 分页的数据
    /**
     * Full set that the three drop-down filters rebuild newsList from, so a filter never loses
     * rows for the next one.
     */
    ArrayList allNewsList = new ArrayList();// 保持数据的完整性

    String logTag = "[NewsListActivity]";

    Handler handler = new NewsListHandler(this);
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newslistfragment);
        Intent intent = getIntent();
        mainTypeId = intent.getIntExtra("mainTypeID", NewsCategory.DEFAULT_TYPE);
        subTypeId = intent.getIntExtra("subTypeID", NewsSubCategory.DEFAULT_TYPE);
        childTypeId = intent.getIntExtra("childTypeID", -1);
        titleName = intent.getStringExtra("titleName");
        url = intent.getStringExtra("url");
        // The bank id arrives as a string; -1 is given as the fallback value.
        bankId = NumberParser.parseInt(intent.getStringExtra("bankID"), -1);
        currentUser = new InfoPersonalRepository().loadUserInfo();

        backButton = (Button) findViewById(R.id.info_news_backButton);
        listView = (ListView) findViewById(R.id.info_news_list);
        progressBar = (ProgressBarWithText) findViewById(R.id.news_list_data_overtimepross);
        topBar = (ViewGroup) findViewById(R.id.news_list_top);
        loadFailText = (TextView) findViewById(R.id.news_load_data_fail);
        stepListView = (StepLoadListView) findViewById(R.id.news_list_listview);
        // Divider drawable and a 2 dp divider height are applied to the ListView inside the step
        // loader.
        stepListView.getListView().setDivider(this.getResources().getDrawable(R.drawable.news_list_divide));
        stepListView.getListView().setDividerHeight(PublicInspectApp.dpToPx(2.0f));
        titleText = (TextView) findViewById(R.id.news_edit_text);
        productLayout = (LinearLayout) findViewById(R.id.info_news_product);
        productText = (TextView) findViewById(R.id.info_news_product_txt);
        // 处理完成
        completeButton = (Button) findViewById(R.id.completeButton);
        completeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Equal ids make the user a manager of this sub-type, who gets the reply-state
                // drop-down instead of the query screen.
                if (subTypeId == currentUser.getBankManagerFlag())
                {
                    // The popup's content view. Each filter item below finds its window through
                    // this view's tag, which is set before the window is shown, so any tap can
                    // dismiss it.
                    final View filterMenuView = LayoutInflater.from(
                            getApplicationContext()).inflate(R.layout.filtermenu,
                            null);
                    TextView tv = (TextView) filterMenuView.findViewById(R.id.all);
                    tv.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (allNewsList != null)
                            {
                                // Cloning gives newsList its own list object, so the in-place
                                // clear() calls in the other two filters do not empty allNewsList;
                                // the HomeNews rows stay shared.
                                newsList = (ArrayList) allNewsList.clone();
                                // Step loader total and adapter data are both reset so paging
                                // matches the filtered count; setListData stores a copy, so
                                // notifyDataSetChanged is needed to redraw.
                                stepListView.setTotalNum(newsList.size());
                                adapter.setListData(newsList);
                                adapter.notifyDataSetChanged();
                                filterMenuView.setVisibility(View.GONE);
                                ((PopupWindow) filterMenuView.getTag()).dismiss();
                            }
                        }
                    });
                    tv = (TextView) filterMenuView.findViewById(R.id.hasreply);
                    tv.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (allNewsList != null)
                            {
                                newsList.clear();
                                for (HomeNews n : (ArrayList<HomeNews>) allNewsList)
                                {
                                    // selectedIndex 1 marks a replied row; the detail-result
                                    // branch of onActivityResult sets it when a reply comes back.
                                    if (n.getSelectedIndex() == 1)
                                    {
                                        newsList.add(n);
                                    }
                                }

                                stepListView.setTotalNum(newsList.size());
                                adapter.setListData(newsList);
                                adapter.notifyDataSetChanged();
                                filterMenuView.setVisibility(View.GONE);
                                ((PopupWindow) filterMenuView.getTag()).dismiss();
                            }
                        }
                    });
                    tv = (TextView) filterMenuView.findViewById(R.id.hasnoreply);
                    tv.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (allNewsList != null)
                            {
                                newsList.clear();
                                for (HomeNews n : (ArrayList<HomeNews>) allNewsList)
                                {
                                    // selectedIndex -1 marks a row without a reply.
                                    if (n.getSelectedIndex() == -1)
                                        newsList.add(n);
                                }

                                stepListView.setTotalNum(newsList.size());
                                adapter.setListData(newsList);
                                adapter.notifyDataSetChanged();
                                filterMenuView.setVisibility(View.GONE);
                                ((PopupWindow) filterMenuView.getTag()).dismiss();
                            }
                        }
                    });

                    // The width matches the tapped button so the menu lines up under it, and the
                    // final true makes the window focusable.
                    final PopupWindow filterMenuWindow = new PopupWindow(filterMenuView,
                            v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    filterMenuWindow.setTouchable(true);
                    filterMenuWindow.setTouchInterceptor(new OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            // Returning false lets every touch reach the popup's normal handling.
                            return false;
                        }
                    });

                    filterMenuWindow.setBackgroundDrawable(NewsListActivity.this.getResources()
                            .getDrawable(R.color.transparent));
                    filterMenuView.setTag(filterMenuWindow);
                    filterMenuWindow.showAsDropDown(v);
                }
                else
                {
                    // Non-managers pick their criteria on the query screen; the item it returns is
                    // handled by the last branch of onActivityResult.
                    Intent itent = new Intent(NewsListActivity.this,
                            GeGeQunQueryActivity.class);
                    itent.putExtra("from", "community");
                    // A code other than requestRefresh and requestDetail: the result filters the list.
                    startActivityForResult(itent, 3);
                }
            }
        });
        // Report lists show the complete button; for other types it keeps its layout visibility
        // unless the posting case below changes it.
        if (mainTypeId == NewsCategory.REPORT_TYPE)
        {
            completeButton.setVisibility(View.VISIBLE);
        }

        reportButton = (Button) findViewById(R.id.reportButton);
        // Posting lists with child type 1: managers see only the complete button, everyone else
        // only the posting button labelled "发帖".
        if (mainTypeId == NewsCategory.POST_TYPE && childTypeId == 1)
        {
            if (subTypeId == currentUser.getBankManagerFlag())
            {
                reportButton.setVisibility(View.INVISIBLE);
                completeButton.setVisibility(View.VISIBLE);
            }
            else
            {
                reportButton.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.INVISIBLE);
                reportButton.setText("发帖");
            }
        }
        // 发帖
        reportButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // User info is reloaded on each click, so a login made after this screen opened is
                // seen; a null or empty phone number counts as not logged in.
                UserInfo userInfo = new InfoPersonalRepository().loadUserInfo();
                if (userInfo.getCellPhone() == null || "".equals(userInfo.getCellPhone()))
                {
                    Toast.makeText(NewsListActivity.this, "请先登录!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent itent = new Intent(NewsListActivity.this,
                        NewsSubmitActivity.class);
                // The submit screen always gets the posting category, whatever mainTypeId is, plus
                // this list's sub-type, name and child type; its OK result reloads the list
                // through requestRefresh.
                itent.putExtra("item", 5);
                itent.putExtra("mainTypeID", NewsCategory.POST_TYPE);
                itent.putExtra("subTypeID", subTypeId);
                itent.putExtra("subTypeName", titleName);
                itent.putExtra("childTypeID", childTypeId);
                itent.putExtra("title", title);
                startActivityForResult(itent, requestRefresh);
            }
        });
        // Sub-type 14 always shows the posting button, even where the checks above hid it, and
        // switches the submit title.
        if (subTypeId == 14)
        {
            reportButton.setVisibility(View.VISIBLE);
            reportButton.setText("发帖");
            title = "志愿者发帖";
        }

        // 产品征集
        if (mainTypeId == NewsCategory.POST_TYPE && childTypeId == 2)
        {
            // Child type 2 shows the product panel with the url extra as its text; every other
            // case hides it.
            productLayout.setVisibility(View.VISIBLE);
            productText.setText(url);
        }
        else
            productLayout.setVisibility(View.GONE);

        // Title priority: the titleName extra, then "动态资讯" when a located city code is set, else
        // "城管新闻".
        if (titleName != null && !titleName.equals("")) titleText.setText(titleName);
        else if (AppConfig.getLocateCityCode() != null && !"".equalsIgnoreCase(AppConfig.getLocateCityCode()))
        {
            titleText.setText("动态资讯");
        }
        else
            titleText.setText("城管新闻");

        // Paging events go to a NewsPageLoader built around this activity; loadNews then starts
        // the first load.
        stepListView.setStepLoadEvents(new NewsPageLoader(this));
        loadNews();
        // 标题栏
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (loadTask != null)
        {
            // cancel(true) asks AsyncTask to interrupt the worker thread if the load is still
            // running.
            loadTask.cancel(true);
            loadTask = null;// 另这个对象指向null,这样就可以被垃圾回收器回收了
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();

        // Paired with the page-end calls in onPause, so the tracker sees each period the screen is
        // visible.
        PageTracker.onPageStart("NewsListActivity");
        PageTracker.onActivityResume(this);
    }
    @Override
    protected void onPause()
    {
        super.onPause();

        PageTracker.onPageEnd("NewsListActivity");
        PageTracker.onActivityPause(this);
    }
    /**
     * A new LoadNewsListTask bound to this activity is made on every call and replaces loadTask,
     * since an AsyncTask instance can be executed only once.
     */
    private void loadNews()
    {
        loadTask = new LoadNewsListTask(this);
        loadTask.execute(new Void[0]);
    }
    private Button completeButton;
    private Button reportButton;
    /**
     * Row tap handler. The row's tag is the Integer news id set in NewsListAdapter.getView, and
     * the matching HomeNews from newsList is sent as "newsid"; with no match the extra is left
     * out, and with duplicate ids the last match wins.
     */
    public void onClick(View v)
    {
        int newsId = (Integer) v.getTag();
        Intent itent = new Intent(NewsListActivity.this, NewsDetailActivity.class);
        for (int i = 0; i < newsList.size(); i++)
        {
            if (((HomeNews) (newsList.get(i))).getId() == newsId)
            {
                itent.putExtra("newsid", (Serializable) newsList.get(i));
            }
        }
        itent.putExtra("mainTypeID", mainTypeId);
        itent.putExtra("subTypeID", subTypeId);
        itent.putExtra("childTypeID", childTypeId);
        startActivityForResult(itent, requestDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored in every branch.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == requestRefresh)
                loadNews();
            else if (requestCode == requestDetail)
            {
                // 0 is the fallback id, so a result without NewsID or Content changes nothing.
                int commentNewsId = data.getIntExtra("NewsID", 0);
                String content = data.getStringExtra("Content");
                if (commentNewsId != 0 && content != null)
                {
                    for (HomeNews n : (ArrayList<HomeNews>) newsList)
                    {
                        if (n.getId() == commentNewsId)
                        {
                            // The adapter's shallow copy shares these HomeNews objects, so
                            // updating the object and calling notifyDataSetChanged is enough to
                            // show the reply.
                            n.setAddress2(content);
                            // Marks the row as replied, which the drop-down "hasreply" filter
                            // reads.
                            n.setSelectedIndex(1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            else if (data != null)
            {
                // Any other request code with data is taken as the query screen's result (request
                // code 3), holding a GeGeQunItem under "info".
                GeGeQunItem info = (GeGeQunItem) data.getExtras().get("info");
                // tmp starts as a full copy of newsList, so when no criterion is positive the
                // whole current list is shown.
                ArrayList tmp = new ArrayList();
                for (HomeNews j : (ArrayList<HomeNews>) newsList)
                    tmp.add(j);
                // Only the first positive criterion applies: status is matched against level, then
                // user id against view count, then group id against reply count. Example: status 0
                // and userId 7 keep only rows whose view count is 7.
                if (info.getStatus() > 0)
                {
                    tmp.clear();
                    for (HomeNews k : (ArrayList<HomeNews>) newsList)
                    {
                        if (k.getLevel() == info.getStatus())
                            tmp.add(k);
                    }
                }
                else if (info.getUserId() > 0)
                {
                    tmp.clear();
                    for (HomeNews k : (ArrayList<HomeNews>) newsList)
                    {
                        if (k.getViewCount() == info.getUserId())
                            tmp.add(k);
                    }
                }
                else if (info.getGroupId() > 0)
                {
                    tmp.clear();
                    for (HomeNews k : (ArrayList<HomeNews>) newsList)
                    {
                        if (k.getReplyCount() == info.getGroupId())
                            tmp.add(k);
                    }
                }
                // The filtered rows go only to the adapter; newsList keeps every row, so the next
                // query filters the full current list again.
                stepListView.setTotalNum(tmp.size());
                adapter.setListData(tmp);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
