/*
 * Shows the second-level menu for one of four top-level categories, chosen by the mainTypeID
 * extra, and sends each tap to a list, service, map, report or summary screen. onCreate reads the
 * extras and maps the bank title string to subTypeId and bankCode. getTestValue then builds the
 * fixed item list for the category, and fillTypeViews inflates one row per item. For a recognized
 * bank, fillTypeViews also starts LoadMainTypeTask once the rows exist. In the environment
 * category an extra button asks for confirmation before calling a hotline.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.NearBySearchActivity;
import cn.com.pelrara.publicinspect.generalsearch.SearchItem;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import java.util.ArrayList;
import java.util.List;

//信息大类下的子类列表
public class NewsMainTypeListActivity extends Activity {
    List typeList;
    private Button backButton;
    private TextView titleView;
    private LinearLayout listLayout;
    private Button actionButton;
    ProgressBarWithText loadingProgress;
    private AsyncTask loadTask;

    private String TAG = "[NewsMainTypeListActivity]";
    int mainTypeId = ReportType.NONE;//启动本页面时获取值
    String titleName = "";//获取
    /**
     * Stays -1 when the title matches none of the bank strings, and fillTypeViews starts the load
     * task only when this is positive.
     */
    int subTypeId = -1;//特殊处理银行字段
    /**
     * Raw list of NewsTypeItem objects; fillTypeViews casts each element back, so nothing else may
     * be added.
     */
    private ArrayList typeItems = null;
    /**
     * Rows 1001 and 1002 read this at click time and show an error toast while it is still null.
     */
    BankInfo bankInfo;
    /**
     * Set together with subTypeId, compared with the user's manager flag in getTestValue, and
     * forwarded as poiType to the hot report screen.
     */
    String bankCode;
    /**
     * Forwarded to the map screen as isBankManager.
     */
    boolean bankManager = false;
    UserInfo personalInfo;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_type);

        // Loaded before the menu is built because getTestValue reads it for the bank staff check.
        personalInfo = new InfoPersonalRepository().loadUserInfo();

        Intent intent = getIntent();
        mainTypeId = intent.getIntExtra("mainTypeID", ReportType.NONE);
        titleName = intent.getStringExtra("titleName");

        // Exact string match on the title picks the bank, and the first match wins; an unmatched
        // or differently written title leaves subTypeId at -1 and bankCode null, so neither the
        // load task nor the staff-only rows appear.
        if (titleName.equals("中国工商银行")) {
            subTypeId = HomeConstants.CODE_21;
            bankCode = "21";
        } else if (titleName.equals("中国建设银行")) {
            subTypeId = HomeConstants.CODE_24;
            bankCode = "24";
        } else if (titleName.equals("中国邮政储蓄银行")) {
            subTypeId = HomeConstants.CODE_28;
            bankCode = "28";
        } else if (titleName.equals("中国农业银行")) {
            subTypeId = HomeConstants.CODE_22;
            bankCode = "22";
        } else if (titleName.equals("交通银行")) {
            subTypeId = HomeConstants.CODE_25;
            bankCode = "25";
        } else if (titleName.equals("荆门农业发展银行")) {
            subTypeId = HomeConstants.CODE_20;
            bankCode = "20";
        } else if (titleName.equals("中国银行")) {
            subTypeId = HomeConstants.CODE_23;
            bankCode = "23";
        } else if (titleName.equals("汉口银行")) {
            subTypeId = HomeConstants.CODE_26;
            bankCode = "26";
        } else if (titleName.equals("湖北银行")) {
            subTypeId = HomeConstants.CODE_27;
            bankCode = "27";
        } else if (titleName.equals("荆门农村商业银行")) {
            subTypeId = HomeConstants.CODE_29;
            bankCode = "29";
        } else if (titleName.equals("京山农村商业银行")) {
            subTypeId = HomeConstants.CODE_30;
            bankCode = "30";
        } else if (titleName.equals("沙洋农村商业银行")) {
            subTypeId = HomeConstants.CODE_31;
            bankCode = "31";
        } else if (titleName.equals("钟祥农村商业银行")) {
            subTypeId = HomeConstants.CODE_32;
            bankCode = "32";
        } else if (titleName.equals("京山中银富登村镇银行")) {
            subTypeId = HomeConstants.CODE_33;
            bankCode = "33";
        } else if (titleName.equals("钟祥民生村镇银行")) {
            subTypeId = HomeConstants.CODE_34;
            bankCode = "34";
        } else if (titleName.equals("湖北荆门掇刀包商村镇银行")) {
            subTypeId = HomeConstants.CODE_35;
            bankCode = "35";
        } else if (titleName.equals("荆门东宝惠民村镇银行")) {
            subTypeId = HomeConstants.CODE_36;
            bankCode = "36";
        } else if (titleName.equals("沙洋中银富登村镇银行")) {
            subTypeId = HomeConstants.CODE_37;
            bankCode = "37";
        }

        // Only these four categories have a menu here; any other value shows an error toast and
        // closes the screen.
        if ((mainTypeId != ReportType.PUBLIC_AFFAIRS && mainTypeId != ReportType.ENVIRONMENT && mainTypeId != ReportType.COMMUNITY_SERVICE && mainTypeId != ReportType.BANK)) {
            Toast.makeText(this, "内容类型错误！", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Must exist before getTestValue appends to it.
        typeItems = new ArrayList();
        backButton = (Button) findViewById(R.id.news_type_back);
        titleView = (TextView) findViewById(R.id.news_type_title);
        listLayout = (LinearLayout) findViewById(R.id.news_type_list);
        actionButton = (Button) findViewById(R.id.news_type_btn);
        loadingProgress = (ProgressBarWithText) findViewById(R.id.list_loadingprogress);

        if (titleName != null && !titleName.equals("")) {
            titleView.setText(titleName);
        }

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Order matters: getTestValue needs actionButton, bankCode and personalInfo already set,
        // and fillTypeViews reads the list getTestValue filled.
        getTestValue();
        fillTypeViews();
    }

    // 银行信息加载完成后刷新列表（各行在点击时读取bankInfo，行本身不变）
    void updateTypeViews() {
        listLayout.invalidate();
    }

    //填充视图
    private void fillTypeViews() {
        // Rows are added in list order, so the menu order is the order getTestValue appends items.
        for (int i = 0; i < typeItems.size(); i++) {
            final NewsTypeItem item = (NewsTypeItem) typeItems.get(i);
            LayoutInflater inflater = LayoutInflater.from(this);
            RelativeLayout tempView = (RelativeLayout) inflater.inflate(R.layout.news_type_item, null);
            // Each row's view id is its position in typeItems.
            tempView.setId(i);
            ImageView icon = (ImageView) tempView.findViewById(R.id.news_type_icon);
            // Bank rows are shown without an icon.
            if (mainTypeId == ReportType.BANK) {
                icon.setVisibility(View.GONE);
            }
            TextView name = (TextView) tempView.findViewById(R.id.news_type_name);
            // item is final, so each listener keeps the row it was created for rather than the
            // last loop value.
            tempView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mainTypeId == ReportType.BANK) {
                        // Switches on literal menu codes; only 1001 and 1002 need bankInfo, while
                        // the other cases use only values fixed in onCreate.
                        switch (item.typeId) {
                            case 1001://银行简介
                                if (bankInfo != null) {
                                    Intent bankIntent = new Intent(NewsMainTypeListActivity.this, BankSummeryActivity.class);
                                    bankIntent.putExtra("content", bankInfo.getContent());
                                    bankIntent.putExtra("picPath", bankInfo.getPicPath());
                                    bankIntent.putExtra("title", "银行简介");
                                    startActivity(bankIntent);
                                } else {
                                    Toast.makeText(NewsMainTypeListActivity.this, "数据获取错误，请退出银行页面，重新进入", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1002://银行机构-产品介绍
                                if (bankInfo != null) {
                                    Intent bankIntent = new Intent(NewsMainTypeListActivity.this, NewsListActivity.class);
                                    bankIntent.putExtra("url", bankInfo.getProductUrl());
                                    bankIntent.putExtra("mainTypeID", mainTypeId);
                                    bankIntent.putExtra("subTypeID", subTypeId);
                                    // Unlike the other NewsListActivity launches, the product list
                                    // also carries childTypeID 2, the bank's product URL and its
                                    // bankID.
                                    bankIntent.putExtra("childTypeID", 2);
                                    bankIntent.putExtra("titleName", "产品介绍");
                                    bankIntent.putExtra("bankID", bankInfo.getBankId());
                                    startActivity(bankIntent);
                                } else {
                                    Toast.makeText(NewsMainTypeListActivity.this, "数据获取错误，请退出银行页面，重新进入", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1003://银行机构-优惠活动
                                Intent intent = new Intent(NewsMainTypeListActivity.this, NewsListActivity.class);
                                intent.putExtra("mainTypeID", mainTypeId);
                                intent.putExtra("subTypeID", subTypeId);
                                intent.putExtra("titleName", titleName);
                                startActivity(intent);
                                break;
                            case 1004://机构地图
                                Intent mapIntent = new Intent(NewsMainTypeListActivity.this, NearBySearchActivity.class);
                                SearchItem shigh = new SearchItem();
                                // The int is turned into a string by concatenation, e.g. subTypeId
                                // 5 becomes "5".
                                shigh.setType("" + subTypeId);//分类ID
                                shigh.setText(titleName);//名称
                                mapIntent.putExtra("key", shigh);
                                mapIntent.putExtra("isBankManager", bankManager);
                                startActivity(mapIntent);
                                break;
                            case 1005://银行热点上报
                                Intent intent1 = new Intent(NewsMainTypeListActivity.this, BankHotReportActivity.class);
                                intent1.putExtra("mainTypeID", mainTypeId);
                                intent1.putExtra("subTypeID", subTypeId);
                                intent1.putExtra("titleName", titleName);
                                // The two-digit code string, e.g. "24", goes along as poiType.
                                intent1.putExtra("poiType", bankCode);
                                startActivity(intent1);
                                break;
                            case 1006://银行发帖
                                Intent intent2 = new Intent(NewsMainTypeListActivity.this, NewsListActivity.class);
                                intent2.putExtra("mainTypeID", mainTypeId);
                                intent2.putExtra("subTypeID", subTypeId);
                                intent2.putExtra("titleName", titleName);
                                startActivity(intent2);
                                break;
                            case 1007://我的需求
                                Intent intent3 = new Intent(NewsMainTypeListActivity.this, NewsListActivity.class);
                                intent3.putExtra("mainTypeID", mainTypeId);
                                intent3.putExtra("subTypeID", subTypeId);
                                // Same target as 1003 and 1006, but with childTypeID 1 and a fixed
                                // title instead of the bank name.
                                intent3.putExtra("childTypeID", 1);
                                intent3.putExtra("titleName", "我的需求");
                                startActivity(intent3);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // These five service codes open the service list, which receives only the
                        // item's typeId.
                        if (item.typeId == HomeConstants.CODE_12 || item.typeId == HomeConstants.CODE_14 || item.typeId == HomeConstants.CODE_16 || item.typeId == HomeConstants.CODE_90 || item.typeId == HomeConstants.CODE_87) {
                            //家政 || 维修 ||婚庆摄影 || 医疗保健  || 汽车服务跳到服务列表页
                            Intent intent = new Intent(NewsMainTypeListActivity.this, BMServiceListActivity.class);
                            intent.putExtra("subTypeID", item.typeId);
                            startActivity(intent);
                        } else if (item.typeId == HomeConstants.CODE_17 || item.typeId == HomeConstants.CODE_19) {
                            //超市 ||快递  跳二级菜单
                            Intent intent = new Intent(NewsMainTypeListActivity.this, BMServiceChildListActivity.class);
                            // The supermarket and express codes open a child menu, which also gets
                            // the parent category and the item name as title.
                            intent.putExtra("mainTypeID", mainTypeId);
                            intent.putExtra("subTypeID", item.typeId);
                            intent.putExtra("titleName", item.name);
                            startActivity(intent);
                        } else {
                            // Literal ids 8, 9 and 10 record a tracker event before opening the
                            // list; any other id opens it without an event.
                            if (item.typeId == 8) {
                                PageTracker.onEvent(getApplicationContext(), "BatteryRecycling");
                            } else if (item.typeId == 9) {
                                PageTracker.onEvent(getApplicationContext(), "ElectronicWaste");
                            } else if (item.typeId == 10) {
                                PageTracker.onEvent(getApplicationContext(), "RecyclingWaste");
                            }

                            Intent listIntent = new Intent(NewsMainTypeListActivity.this, NewsListActivity.class);
                            listIntent.putExtra("mainTypeID", mainTypeId);
                            listIntent.putExtra("subTypeID", item.typeId);
                            listIntent.putExtra("titleName", item.name);
                            startActivity(listIntent);
                        }

                    }

                }
            });
            // sortOrder is used as the drawable resource id; on bank rows the icon is hidden, so
            // it has no visible effect there.
            icon.setImageResource(item.sortOrder);
            name.setText(item.name);
            listLayout.addView(tempView);
        }
        // The load starts only after every row has been added, and only for a matched bank title.
        if (subTypeId > 0) {
            loadTask = new LoadMainTypeTask(NewsMainTypeListActivity.this);
            // The task takes no parameters, so an empty Void array is passed.
            loadTask.execute(new Void[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name so the tracker can pair them.
        PageTracker.onPageStart("NewsMainTypeListActivity");
        PageTracker.onResume(this);

    }

    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("NewsMainTypeListActivity");
        PageTracker.onPause(this);
    }

    /**
     * Appends a fixed item list for the current category without clearing typeItems, so calling it
     * twice would duplicate rows; a category with no branch leaves the list empty.
     */
    public void getTestValue() {
        if (mainTypeId == ReportType.PUBLIC_AFFAIRS) {
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_1, "部门机构", R.drawable.icon_units));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_2, "城市事务管理", R.drawable.icon_city));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_3, "党建事务", R.drawable.icon_party));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_4, "计生政策", R.drawable.icon_family));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_5, "民政事务", R.drawable.icon_unit));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_6, "社会保障", R.drawable.icon_social));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_7, "户籍政策", R.drawable.icon_hukou));
        } else if (mainTypeId == ReportType.ENVIRONMENT) {
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_8, "环保小贴士", R.drawable.icon_battery));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_9, "垃圾分类", R.drawable.icon_ele));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_10, "垃圾回收", R.drawable.icon_waste));
            // Shown only for the environment category; confirming runs CallHotlineListener,
            // cancelling runs DismissDialogListener.
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("环境监督");
            actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MessageBox.showConfirm(NewsMainTypeListActivity.this, "是否拨打12369?", new CallHotlineListener(NewsMainTypeListActivity.this), new DismissDialogListener(NewsMainTypeListActivity.this));
                }
            });
        } else if (mainTypeId == ReportType.COMMUNITY_SERVICE) {
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_86, "平安建设", R.drawable.icon_law));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_11, "社区活动", R.drawable.icon_community));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_13, "志愿者活动", R.drawable.icon_good));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_12, "家政", R.drawable.icon_jz));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_90, "医疗健康", R.drawable.icon_yl));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_17, "社区超市", R.drawable.icon_cs));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_14, "维修", R.drawable.icon_wx));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_19, "快递", R.drawable.icon_kd));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_87, "汽车服务", R.drawable.icon_qcfw));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_16, "婚庆摄影", R.drawable.icon_hqsy));
        } else if (mainTypeId == ReportType.BANK) {
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_1001, "银行简介", R.drawable.icon_community));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_1002, "产品介绍", R.drawable.icon_community));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_1003, "优惠活动", R.drawable.icon_community));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_1004, "机构地图", R.drawable.icon_community));
            typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_1007, "我的需求", R.drawable.icon_community));
            // The manager flag is compared as a string; for example, a user flag of 24 gives "24",
            // which matches bankCode "24", and the two staff-only rows are then appended last.
            if (bankCode != null && bankCode.equals(personalInfo.getBankManagerFlag() + ""))//银行工作人员/行长
            {
                typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_1006, "银行发帖", R.drawable.icon_community));
                typeItems.add(new NewsTypeItem(this, HomeConstants.CODE_1005, "银行热点上报", R.drawable.icon_community));
            }
        }
    }
}
