/*
 * Builds the category-search screen from the action items configured for the search tab, turning
 * each action into a SearchSection that holds its row items, icon, click listener and a "selected"
 * header item. Sections are inserted at their configured position when the list already reaches
 * past it, and appended otherwise. buildViews then inflates one block per section into
 * contentLayout and keeps adapters index-aligned with items. After that, background tasks are
 * started for the nearby counts, the report counts, the work guide and the server list, each with
 * a callback that receives this fragment and a Handler. The static index fields record where those
 * sections ended up.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.ActionItem;
import cn.com.pelrara.publicinspect.AppConstants;
import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.InspectInfo;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索界面
 *
 */
public class GeneralSearchFragment extends BaseFragment {
    /**
     * Hidden until buildViews has added every section block, then made visible.
     */
    private ScrollView scrollView;
    /**
     * Holds one inflated block per section, added in the same order as items, including blocks
     * that are hidden.
     */
    public LinearLayout contentLayout;
    /**
     * Sections in display order; entry i here matches entry i in adapters and child i in
     * contentLayout.
     */
    List<SearchSection> items;
    private ViewGroup rootView;
    /**
     * Raw ActionItem list of the search tab; the post-build steps test it with contains() against
     * probe items that carry only an action string.
     */
    private List listItems;
    /**
     * Must be non-null before any nearby or list section is built, because nearbyItems and
     * categoryItems iterate it with a for-each.
     */
    private ArrayList poiList;// 周边兴趣点列，用于统计各分类信息

    String tag = "[GeneralSearchFragment]";

    /**
     * One entry per section, null for info-only blocks, so adapters.get(nearbyIndex) addresses the
     * same section as items.get(nearbyIndex).
     */
    List<SearchItemsAdapter> adapters;// 搜索条目的适配器

    /**
     * These indices are static, so they keep their last value across fragment instances; when an
     * action is absent they hold the defaults here or the value from an earlier run.
     */
    static int nearbyIndex = 2;
    static int reportIndex = 1;
    private static int newsIndex = 0;
    static int workguideIndex = -1;
    static int serverIndex = -1;
    /**
     * Cycled by i % colorCount in buildViews; for example the fifth section (i = 4) gives 4 % 3 =
     * 1, so it takes the green colour and icon_green.
     */
    private static int[] itemColors = {R.color.fenlei_no1_blue,
            R.color.fenlei_no3_green, R.color.fenlei_no2_orange};
    private static int[] itemIcons = {R.drawable.icon_blue, R.drawable.icon_green,
            R.drawable.icon_orange};
    /**
     * Must equal the length of itemColors and itemIcons, or the modulo index would run past them.
     */
    private static int colorCount = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the loop, because the nearby and list builders filter this list.
        poiList = (ArrayList) MainActivity.extraMap.get("1");
        // Inflated here rather than in onCreateView, because buildViews runs at the end of
        // onCreate and needs the view tree; onCreateView just returns it.
        rootView = (ViewGroup) LayoutInflater.from(getMainActivity()).inflate(
                R.layout.general_search_fragment, null);

        LogUtil.logVerbose(tag, "-------------------分类搜索类型信息加载开始----------------");
        items = new ArrayList();
        // Takes the action items of the tab whose back-button type is SEARCH.
        listItems = ((BackButtonType) MainActivity.tabItems.get(MainActivity.getBtnPos(BackButtonType.SEARCH)))
                .getItemList();
        SearchSection nearbySection = null;
        SearchSection reportSection = null;
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                ActionItem item = (ActionItem) listItems.get(i);
                // Requested display position for this section.
                int pos = item.getPosition();
                if (item.getAction().equalsIgnoreCase("show_news")) {
                    SearchSection sectionNews = new SearchSection();
                    sectionNews.items = newsItems();
                    sectionNews.title = item.getName();
                    sectionNews.title = "动态资讯";
                    sectionNews.count = R.drawable.icon_news;
                    sectionNews.clickListener = new NewsLinkHandler(getMainActivity());
                    SearchItem newsSelectedSearch = new SearchItem();
                    newsSelectedSearch.text = item.getName();
                    newsSelectedSearch.type = "all";
                    sectionNews.selected = newsSelectedSearch;
                    // Insert rule: with 3 sections already present and pos 1, the new one goes to
                    // index 1 and the others shift right; with pos 5 it is appended at index 3.
                    if (items.size() > pos) {
                        items.add(pos, sectionNews);
                    } else
                        items.add(sectionNews);
                    // Records the configured position, not the index the section holds after later
                    // inserts.
                    newsIndex = pos;
                } else if (item.getAction().equalsIgnoreCase("show_workguide_list")) {
                    // Work-guide section starts with three blank placeholder rows; it is always
                    // appended, and its index is taken with indexOf right after adding.
                    SearchSection sectionNews = new SearchSection();
                    sectionNews.items = workguideItems();
                    sectionNews.title = item.getName();
                    sectionNews.count = R.drawable.icon_news;
                    sectionNews.clickListener = new WorkGuideClickListener(getMainActivity());
                    SearchItem newsSelectedSearch = new SearchItem();
                    newsSelectedSearch.text = item.getName();
                    newsSelectedSearch.type = "all";
                    sectionNews.selected = newsSelectedSearch;
                    items.add(sectionNews);
                    workguideIndex = items.indexOf(sectionNews);
                } else if (item.getAction().equalsIgnoreCase("show_server_list")) {
                    // Server-list section has the same shape as the work guide, including three
                    // blank rows, but uses ServerListNavigator.
                    SearchSection sectionNews = new SearchSection();
                    sectionNews.items = workguideItems();
                    sectionNews.title = item.getName();
                    sectionNews.count = R.drawable.icon_news;
                    sectionNews.clickListener = new ServerListNavigator(getMainActivity());
                    SearchItem newsSelectedSearch = new SearchItem();
                    newsSelectedSearch.text = item.getName();
                    newsSelectedSearch.type = "all";
                    sectionNews.selected = newsSelectedSearch;
                    items.add(sectionNews);
                    serverIndex = items.indexOf(sectionNews);
                } else if (item.getAction().equalsIgnoreCase("show_nearby")) {
                    SearchSection sectionNearby = new SearchSection();
                    // Rows come from poiList entries whose type equals this item's id; the header
                    // item carries the same list as data, so a header click receives every row.
                    sectionNearby.items = nearbyItems(item.getId() + "");
                    sectionNearby.title = item.getName();
                    sectionNearby.count = R.drawable.icon_nearby;
                    sectionNearby.clickListener = new SearchEntryLauncher(getMainActivity());
                    SearchItem nearbySelected = new SearchItem();
                    nearbySelected.text = item.getName();
                    nearbySelected.type = "all";
                    nearbySelected.data = sectionNearby.items;
                    sectionNearby.selected = nearbySelected;
                    if (items.size() > pos) {
                        items.add(pos, sectionNearby);
                    } else
                        items.add(sectionNearby);
                    nearbySection = sectionNearby;
                } else if (item.getAction().equalsIgnoreCase("show_report")) {
                    // Report section has two fixed rows whose texts start with a count of 0.
                    SearchSection sectionNearby = new SearchSection();
                    List reportItems = new ArrayList();
                    SearchItem my = new SearchItem();
                    my.type = "1";
                    my.text = AppConstants.myReportTitle + "(0)";
                    SearchItem hotPoint = new SearchItem();
                    hotPoint.type = "1";
                    hotPoint.text = "热点标注(" + 0 + ")";
                    reportItems.add(my);
                    reportItems.add(hotPoint);

                    sectionNearby.items = reportItems;
                    sectionNearby.title = item.getName();
                    sectionNearby.count = R.drawable.icon_appreport;
                    sectionNearby.clickListener = new MyCaseNavigator(getMainActivity());
                    SearchItem nearbySelected = new SearchItem();
                    nearbySelected.text = item.getName();
                    nearbySelected.type = "0";
                    sectionNearby.selected = nearbySelected;
                    if (items.size() > pos) {
                        items.add(pos, sectionNearby);
                    } else
                        items.add(sectionNearby);
                    reportSection = sectionNearby;
                } else if (item.getAction().equalsIgnoreCase("show_law")) {
                    // Law section has three fixed rows, each keyed by a LAW_ type string, and a
                    // header item of type "ALL".
                    SearchSection sectionLaws = new SearchSection();
                    List lawItems = new ArrayList();
                    SearchItem peopleLaw = new SearchItem();
                    peopleLaw.type = "LAW_PEOPLE";
                    peopleLaw.text = "中华人民共和国城乡规划法";

                    SearchItem marrayLaw = new SearchItem();
                    marrayLaw.type = "LAW_MARRAY";
                    marrayLaw.text = "中华人民共和国道路交通安全法";

                    SearchItem xingzhengchufa = new SearchItem();
                    xingzhengchufa.type = "LAW_XINGZHENG";
                    xingzhengchufa.text = "中华人民共和国行政处罚法";

                    lawItems.add(peopleLaw);
                    lawItems.add(marrayLaw);
                    lawItems.add(xingzhengchufa);
                    sectionLaws.items = lawItems;
                    sectionLaws.title = item.getName();
                    sectionLaws.count = R.drawable.icon_laws;
                    sectionLaws.clickListener = new LawClickListener(getMainActivity());
                    SearchItem nearbySelected = new SearchItem();
                    nearbySelected.text = item.getName();
                    nearbySelected.type = "ALL";
                    sectionLaws.selected = nearbySelected;
                    if (items.size() > pos) {
                        items.add(pos, sectionLaws);
                    } else
                        items.add(sectionLaws);
                } else if (item.getAction().equalsIgnoreCase("show_list")) {
                    // Generic list section: rows are poiList entries of this item's id, and the
                    // header item carries them all as data.
                    SearchSection sectionAlllist = new SearchSection();
                    sectionAlllist.items = categoryItems(item.getId() + "");
                    sectionAlllist.title = item.getName();
                    sectionAlllist.count = getResources().getIdentifier(
                            item.getAction(),
                            "drawable",
                            "cn.com.pelrara.publicinspect");

                    sectionAlllist.count = R.drawable.icon_fagui;
                    sectionAlllist.clickListener = new ListSearchListener(getActivity());
                    SearchItem TeleSelectedSearch = new SearchItem();
                    TeleSelectedSearch.text = item.getName();
                    TeleSelectedSearch.type = "ALL";
                    TeleSelectedSearch.data = sectionAlllist.items;
                    sectionAlllist.selected = TeleSelectedSearch;
                    if (items.size() > pos) {
                        items.add(pos, sectionAlllist);
                    } else
                        items.add(sectionAlllist);
                } else if (item.getAction().equalsIgnoreCase("show_tel_list")) {
                    SearchSection sectionAlllist = new SearchSection();
                    // The keyword makes buildViews use the info layout, which shows the subtitle
                    // taken from the item description.
                    sectionAlllist.keyword = "show_tel_list";
                    sectionAlllist.subtitle = item.getDescription();
                    sectionAlllist.items = categoryItems(item.getId() + "");
                    sectionAlllist.title = item.getName();
                    sectionAlllist.count = getResources().getIdentifier(
                            item.getAction(),
                            "drawable",
                            "cn.com.pelrara.publicinspect");

                    sectionAlllist.count = R.drawable.icon_fagui;
                    sectionAlllist.clickListener = new TelClickListener(getActivity());
                    SearchItem TeleSelectedSearch = new SearchItem();
                    TeleSelectedSearch.text = item.getName();
                    TeleSelectedSearch.type = "ALL";
                    TeleSelectedSearch.data = sectionAlllist.items;
                    sectionAlllist.selected = TeleSelectedSearch;
                    if (items.size() > pos) {
                        items.add(pos, sectionAlllist);
                    } else
                        items.add(sectionAlllist);
                } else {
                    // Any other action is appended regardless of position, with a header item of
                    // type "clickNotReacted" handled by ContactActionHandler.
                    SearchSection sectionAlllist = new SearchSection();
                    sectionAlllist.items = categoryItems(item.getId() + "");
                    sectionAlllist.title = item.getName();
                    sectionAlllist.count = getResources().getIdentifier(
                            item.getAction(),
                            "drawable",
                            "cn.com.pelrara.publicinspect");

                    sectionAlllist.count = R.drawable.icon_fagui;
                    sectionAlllist.clickListener = new ContactActionHandler(
                            getActivity());
                    SearchItem contactSearch = new SearchItem();
                    contactSearch.text = item.getName();
                    contactSearch.type = "clickNotReacted";
                    sectionAlllist.selected = contactSearch;
                    items.add(sectionAlllist);
                }
            }
        }
        LogUtil.logVerbose(tag, "-----------------分类搜索类型信息加载完毕----------------");
        // Indices are looked up only after the loop, because a later positioned insert can shift a
        // section that was added earlier.
        if (nearbySection != null) {
            nearbyIndex = items.indexOf(nearbySection);
        }
        if (reportSection != null) {
            reportIndex = items.indexOf(reportSection);
        }

        // Must run after the section list is complete, so that adapters line up with items.
        buildViews();

        // Created on the thread running onCreate and handed to every callback below.
        Handler handler = new Handler();
        ActionItem nearbyItemFlag = new ActionItem();
        nearbyItemFlag.setAction("show_nearby");
        // When the device has a fix and the map is not open, an async task counts nearby POIs;
        // otherwise the counts are read from PublicPoiDao around the chosen map point and written
        // straight into the first two nearby rows.
        if (listItems != null && listItems.contains(nearbyItemFlag)) {// 判断是否存在周边信息列表
            NearByPoiCountTask countTask = new NearByPoiCountTask(
                    new OnlinePoiDataCallback(this, handler));
            if (!AppConfig.isMapOpened()
                    && MainActivity.locateService != null && MainActivity.locateService.getLastLocation() != null) {
                // Coordinates are sent as integer microdegrees, so a latitude of 39.9 is sent as
                // "39900000".
                countTask.execute(new String[]{
                        2000 + "",
                        (int) (MainActivity.locateService.getLastLocation().getLatitude() * 1E6)
                                + "",
                        (int) (MainActivity.locateService.getLastLocation().getLongitude() * 1E6)
                                + ""});
            } else {
                ((SearchItem) ((SearchSection) items.get(nearbyIndex)).items
                        .get(0)).text = "城管机关（"
                        + PublicPoiDao.countNearby("'机构'",
                        AppConfig.getChoosedGeoPoint(),
                        2000.0) +
                        "）";
                ((SearchItem) ((SearchSection) items.get(nearbyIndex)).items
                        .get(1)).text = "城管案件（"
                        + PublicPoiDao.countNearby("'案件'",
                        AppConfig.getChoosedGeoPoint(),
                        2000.0) +
                        "）";
                ((SearchItemsAdapter) adapters.get(nearbyIndex)).notifyDataSetChanged();
            }
        }

        ActionItem reportFlag = new ActionItem();
        reportFlag.setAction("show_report");
        // The report counts are fetched in the background, for the report section only if it is
        // configured.
        if (listItems != null && listItems.contains(reportFlag)) {
            PublicReportCountTask reportTask = new PublicReportCountTask(
                    new HotPointDataCallback(this, handler));
            reportTask.execute(new String[]{""});
        }

        ActionItem workguideFlag = new ActionItem();
        workguideFlag.setAction("show_workguide_list");
        // Work-guide rows are loaded in the background only when that action is configured.
        if (listItems != null && listItems.contains(workguideFlag)) {
            WorkGuideLoadTask workGuideLoadTask = new WorkGuideLoadTask(
                    new WorkGuideDataCallback(this, handler));
            workGuideLoadTask.execute();
        }


        ActionItem serverListFlag = new ActionItem();
        serverListFlag.setAction("show_server_list");
        // Server-list rows are loaded the same way.
        if (listItems != null && listItems.contains(serverListFlag)) {
            ServiceProviderLoadTask ServiceProviderLoadTask = new ServiceProviderLoadTask(
                    new ServerItemDataCallback(this, handler));
            ServiceProviderLoadTask.execute();
        }

        // Pushes the back-button entry labelled for this screen.
        getMainActivity().addBackButton(new BackButtonItem("分类", null));
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart("GeneralSearchFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("GeneralSearchFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return rootView;
    }

    /**
     * 构建各section视图的UI
     */
    private void buildViews() {
        scrollView = (ScrollView) rootView
                .findViewById(R.id.general_search_parent_new);
        contentLayout = (LinearLayout) rootView
                .findViewById(R.id.general_search_contents_new);
        adapters = new ArrayList();
        // Index i drives the colour cycle and the position of each entry added to adapters.
        for (int i = 0; i < items.size(); i++) {
            final SearchSection section = (SearchSection) items.get(i);
            View contentItem = null;
            // Telephone and server-list sections use the info layout; all others use the list
            // layout.
            if (section.keyword != null
                    && (section.keyword.equalsIgnoreCase("show_tel_list") || section.keyword
                    .equalsIgnoreCase("show_server_list"))) {
                contentItem = LayoutInflater.from(getMainActivity()).inflate(
                        R.layout.general_search_info, null);

            } else {
                contentItem = LayoutInflater.from(getMainActivity()).inflate(
                        R.layout.general_search_content, null);

            }
            ListView listView = (ListView) contentItem
                    .findViewById(R.id.search_items_listview);

            // A missing ListView means the info layout: its text view shows the subtitle, and null
            // is added to adapters to keep indices aligned.
            if (listView != null) {
                SearchItemsAdapter adapter = new SearchItemsAdapter(
                        getMainActivity(), R.layout.search_list_item,
                        section.items);
                adapters.add(adapter);
                // Row taps go to the same listener as the header click.
                adapter.setiSeachClick(section.clickListener);
                listView.setAdapter(adapter);
            } else {
                TextView tv01 = (TextView) contentItem
                        .findViewById(R.id.search_items_info);
                if (section.subtitle != null) {
                    tv01.setText(section.subtitle);
                }
                adapters.add(null);
            }

            ImageView navi = (ImageView) contentItem
                    .findViewById(R.id.search_type_img);
            navi.setImageResource(section.count);
            TextView name = (TextView) contentItem
                    .findViewById(R.id.search_type_name);
            name.setText(section.title);
            name.setTextColor(getMainActivity().getResources().getColor(
                    itemColors[i % colorCount]));
            ImageView nameIcon = (ImageView) contentItem
                    .findViewById(R.id.search_type_nameIcon);
            nameIcon.setImageResource(itemIcons[i % colorCount]);
            // Tapping the left navigation area passes the section's header item, not a row, to its
            // listener.
            contentItem.findViewById(R.id.search_items_left_navi)
                    .setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            section.clickListener.onItemClick(section.selected);
                        }

                    });
            // The news section, matched by the title set in onCreate, is still added but hidden,
            // so child positions keep matching items.
            if (section.title.equals("动态资讯")) {
                contentItem.setVisibility(View.GONE);
                contentLayout.addView(contentItem);
            } else
                contentLayout.addView(contentItem);
        }
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 动态资讯的默认条目列表，目前为3个空条目
     */
    private static List newsItems() {
        List searchItems = new ArrayList();
        // Fills up to exactly three rows, whose empty strings render as blank lines.
        while (searchItems.size() < 3) {
            SearchItem searchItem = new SearchItem();
            searchItem.data = "";
            searchItem.text = "";
            searchItem.type = "";
            searchItems.add(searchItem);
        }
        return searchItems;
    }

    /**
     * 默认的条目列表，目前为3个空条目
     */
    private static List workguideItems() {
        List searchItems = new ArrayList();
        while (searchItems.size() < 3) {
            SearchItem searchItem = new SearchItem();
            searchItem.data = "";
            searchItem.text = "";
            searchItem.type = "";
            searchItems.add(searchItem);
        }
        return searchItems;
    }

    /**
     * 加周边信息列表
     */
    private List nearbyItems(String type) {
        List searchItems = new ArrayList();
        // Keeps only entries whose type equals the section id; the status becomes the row text
        // with a "（0）" count placeholder.
        for (InspectInfo info : (ArrayList<InspectInfo>) poiList) {
            if (info.getType() != null && info.getType().equals(type)) {
                SearchItem searchItem = new SearchItem();
                searchItem.data = info;
                // 后台传回来的status对应本地的text
                searchItem.text = info.getStatus() + "（0）";
                // 后台传回来的title对应本地的type
                searchItem.type = info.getTitle();

                searchItems.add(searchItem);
            }
        }

        // 不足3条时用默认条目补齐
        while (searchItems.size() < 3) {
            SearchItem searchItem = new SearchItem();
            searchItem.type = "CG_TINGCHE";
            searchItem.text = "我要泊车";
            searchItems.add(searchItem);
        }

        return searchItems;
    }

    /**
     * 加载其它周边信息列表
     */
    private List categoryItems(String type) {
        List searchItems = new ArrayList();
        for (InspectInfo info : (ArrayList<InspectInfo>) poiList) {
            if (info.getType() != null && info.getType().equals(type)) {
                SearchItem searchItem = new SearchItem();
                searchItem.data = info;
                // 后台传回来的status对应本地的text
                searchItem.text = info.getStatus();
                // The creation time is stored in the row type field.
                searchItem.type = info.getCreateTime();

                searchItems.add(searchItem);
            }
        }

        // 不足3条时用不响应点击的空条目补齐
        while (searchItems.size() < 3) {
            SearchItem searchItem = new SearchItem();
            searchItem.type = "clickNotReacted";
            searchItems.add(searchItem);
        }

        return searchItems;
    }
}
