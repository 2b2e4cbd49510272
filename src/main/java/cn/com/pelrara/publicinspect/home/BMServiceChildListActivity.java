/*
 * Shows a list of points of interest for one sub-category and lets the user rate them, open their
 * media and call them. onCreate reads the type ids and title from the launching intent, fixes the
 * POI type for two sub-categories, and takes a position from the shared locate service or from
 * saved city coordinates. It then starts CoordinateConvertTask with that position. In community
 * mode a picker activity is started for a result, and the chosen group is passed to PoiDataTask.
 * HotListAdapter binds each InspectOverlayItem row with its labels, a call icon, a media grid that
 * opens or downloads files, and praise and trample buttons sent through RatingSubmitter.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.generalsearch.LocateService;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunItem;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunQueryActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.mycase.RatingSubmitter;
import cn.com.pelrara.publicinspect.report.adapter.ImageAdapter;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BMServiceChildListActivity extends Activity implements OnClickListener
{
    /**
     * Tag used when the adapter logs a failed tap on a media item.
     */
    String logTag = "[NewsListActivity]";
    /**
     * Read from the intent; only NewsCategory.COMMUNITY_TYPE makes the community picker button
     * visible.
     */
    private int mainTypeId = NewsCategory.DEFAULT_TYPE;// 主类别
    /**
     * Read from the intent; HomeConstants.CODE_17 and CODE_19 override poiTypeId, and the value is
     * forwarded to the submit screen.
     */
    int subTypeId = HomeConstants.CODE_0;// 小类别
    private String titleName = "";
    /**
     * Read from the intent with 0 as default and forwarded to NewsSubmitActivity.
     */
    int childTypeId;// 孩子Id

    int pageNum;
    int pageIndex;
    int totalCount;
    ProgressBarWithText overtimeProgress;
    TextView loadFailText;
    StepLoadListView listView;
    HotListAdapter hotListAdapter;

    private Button backButton;
    private Button reportButton;
    private TextView titleView;
    ViewGroup topLayout;
    /**
     * Sent as the "title" extra when the submit screen is opened.
     */
    String submitTitle = "有奖爆料";
    // 位置信息
    private String latitudeText = "";// 纬度
    /**
     * Both coordinate strings hold either a live fix as degrees times 1e6 truncated to int, or the
     * saved city values, which default to "-1".
     */
    private String longitudeText = "";// 经度

    public static int pageSize = 50;
    List dataList;
    List itemList;

    /**
     * Holds the coordinate task started in onCreate so that onDestroy can cancel it.
     */
    private AsyncTask loadTask;
    /**
     * Kept as a string because it goes first into PoiDataTask's string parameters; the intent's
     * int is turned into text by appending "".
     */
    String poiTypeId;
    /**
     * Copied from MainActivity's static field; when it or its last fix is null, the saved city
     * coordinates are used instead.
     */
    LocateService locateService;
    /**
     * Loaded in onCreate and loaded again on each report tap, so a login made after creation is
     * picked up.
     */
    UserInfo userInfo;
    private Button completeButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_service_child);

        Intent it = getIntent();
        // Extras missing from the intent take the defaults given here, so a missing poiTypeID
        // becomes the string "0".
        mainTypeId = it.getIntExtra("mainTypeID", NewsCategory.DEFAULT_TYPE);
        subTypeId = it.getIntExtra("subTypeID", HomeConstants.CODE_0);// 小类别
        childTypeId = it.getIntExtra("childTypeID", 0);// 孩子ID
        poiTypeId = it.getIntExtra("poiTypeID", 0) + "";
        // May be null when the extra is absent; the title is only set further down if it is
        // non-empty.
        titleName = it.getStringExtra("titleName");

        // These two sub-categories use fixed POI type codes whatever the poiTypeID extra said.
        if (subTypeId == HomeConstants.CODE_17)
        {
            poiTypeId = "55";
        }
        else if (subTypeId == HomeConstants.CODE_19)
        {
            poiTypeId = "57";
        }

        // 获取经纬度
        locateService = MainActivity.locateService;
        if (locateService != null && locateService.getLastLocation() != null)
        {
            // Degrees are scaled to integer microdegrees, e.g. a latitude of 30.5 becomes
            // "30500000".
            latitudeText = ((int) (locateService.getLastLocation().getLatitude() * 1e6)) + "";
            longitudeText = ((int) (locateService.getLastLocation().getLongitude() * 1e6)) + "";
        }
        else
        {
            // With no fix available, the values stored for the located city are read, or "-1" if
            // none were ever stored.
            latitudeText = SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LATITUDE", "-1");
            longitudeText = SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_LONGITUDE", "-1");
        }

        // 用户信息
        InfoPersonalRepository repo = new InfoPersonalRepository();
        userInfo = repo.loadUserInfo();

        // 获取列表控件引用
        backButton = (Button) findViewById(R.id.info_news_backButton);
        overtimeProgress = (ProgressBarWithText) findViewById(R.id.news_list_data_overtimepross);

        topLayout = (ViewGroup) findViewById(R.id.news_list_top);// 页面顶部

        loadFailText = (TextView) findViewById(R.id.news_load_data_fail);// 通知文本

        listView = (StepLoadListView) findViewById(R.id.news_list_listview);// 新闻列表
        listView.getListView().setDivider(getResources().getDrawable(R.drawable.news_list_divide));
        // The divider height is given in dp and converted to pixels for the current screen.
        listView.getListView().setDividerHeight(PublicInspectApp.dpToPx(2));
        titleView = (TextView) findViewById(R.id.news_edit_text);

        // 按钮
        completeButton = (Button) findViewById(R.id.completeButton);
        completeButton.setText("社区选择");
        // The picker is started with request code 1; onActivityResult treats any OK result that
        // carries data as the picked group.
        completeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(BMServiceChildListActivity.this, GeGeQunQueryActivity.class);
                intent.putExtra("from", "community");
                startActivityForResult(intent, 1);
            }
        });
        // Visible only in community mode; otherwise the button keeps the visibility set in the
        // layout.
        if (mainTypeId == NewsCategory.COMMUNITY_TYPE)
        {
            completeButton.setVisibility(View.VISIBLE);
        }

        reportButton = (Button) findViewById(R.id.reportButton);
        reportButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InfoPersonalRepository repo = new InfoPersonalRepository();
                // A missing or empty cell phone below counts as not logged in, and only a toast is
                // shown.
                userInfo = repo.loadUserInfo();

                if (userInfo.getCellPhone() == null || "".equals(userInfo.getCellPhone()))
                {
                    Toast toast = Toast.makeText(BMServiceChildListActivity.this, "请先登陆!", Toast.LENGTH_SHORT);
                    toast.show();
                }
                else
                {
                    // Forwards the current sub and child types along with fixed item, page type
                    // and main type codes to the submit screen.
                    Intent intent = new Intent(BMServiceChildListActivity.this, NewsSubmitActivity.class);
                    intent.putExtra("item", 5);
                    intent.putExtra("pageType", 1);
                    intent.putExtra("maintype", 3);
                    intent.putExtra("subTypeID", subTypeId);
                    intent.putExtra("childTypeID", childTypeId);
                    intent.putExtra("title", submitTitle);
                    BMServiceChildListActivity.this.startActivity(intent);
                }
            }
        });

        // 按钮
        reportButton.setVisibility(View.GONE);

        // 标题
        if (titleName != null && !titleName.equals(""))
        {
            titleView.setText(titleName);
        }
        // The coordinate strings are parsed back to doubles and handed to CoordinateConvertTask,
        // which keeps a reference to this activity.
        loadTask = new CoordinateConvertTask(this);
        loadTask.execute(new Double[] { NumberParser.parseDouble(latitudeText, 0), NumberParser.parseDouble(longitudeText, 0) });

        // 按钮
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back closes this screen and returns to whichever activity started it.
                finish();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // cancel(true) asks the task to stop and lets a running background step be interrupted;
        // clearing the field drops the reference to it.
        if (this.loadTask != null)
        {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        PageTracker.onPageStart("BMServiceChildListActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PageTracker.onPageEnd("BMServiceChildListActivity");
        PageTracker.onPause(this);
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * android中处理onActivityResult返回值的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data are handled; the "info" extra must be a GeGeQunItem, or
        // the cast throws.
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            Bundle bundle = data.getExtras();
            // 接收用entry实体类接收
            GeGeQunItem entry = (GeGeQunItem) bundle.get("info");
            PoiDataTask task = new PoiDataTask(this);
            // PoiDataTask gets eight strings: the POI type, four empty strings, then the chosen
            // item's group id, user id and status, each converted by appending "".
            task.execute(new String[] { poiTypeId, "", "", "","", entry.getGroupId() + "", entry.getUserId() + "", entry.getStatus() + "" });
        }
    }

    /**
     * Adapter over a raw list of InspectOverlayItem rows. The list reference is stored, not
     * copied, so changes to it appear once notifyDataSetChanged runs.
     */
    class HotListAdapter extends BaseAdapter
    {
        LayoutInflater inflater;
        List listData;

        public HotListAdapter(Context context, List listData)
        {
            inflater = LayoutInflater.from(context);
            this.listData = listData;
        }

        /**
         * Only swaps the reference; the list view redraws after notifyDataSetChanged is called.
         */
        public void setListData(ArrayList listData)
        {
            this.listData = listData;
        }

        @Override
        public int getCount()
        {
            return listData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row id is its position, so ids shift when items are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            // A new row inflates its layout and caches its child views in a ViewHolder stored as
            // the tag. A recycled row reuses that holder, so the grid tap listener is attached
            // once per row view and always reads the grid's current adapter.
            if (convertView == null)
            {
                holder = new ViewHolder(BMServiceChildListActivity.this);
                convertView = inflater.inflate(R.layout.bm_service_child_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.bm_service_child_list_item_title);
                holder.addressView = (TextView) convertView.findViewById(R.id.bm_service_child_list_item_address);
                holder.dateView = (TextView) convertView.findViewById(R.id.telephone_text);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.telephone_image);
                holder.contentView = (TextView) convertView.findViewById(R.id.bm_service_child_list_item_simpledesc);
                holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_good);// 好评
                holder.trampleLayout = (LinearLayout) convertView.findViewById(R.id.ll_worse);// 差评
                holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_good);
                holder.trampleIcon = (ImageView) convertView.findViewById(R.id.iv_worse);
                holder.praiseCount = (TextView) convertView.findViewById(R.id.givegood);// 评论数
                holder.trampleCount = (TextView) convertView.findViewById(R.id.giveworse);// 评论数
                holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.giveassess);

                holder.imageGrid = (XGridView) convertView.findViewById(R.id.bm_service_child_xgView);
                // Handles a tap on a media cell. The position is resolved against the report's
                // image, audio and video lists in that order, and a local file is opened while a
                // missing one is downloaded.
                holder.imageGrid.setOnItemClickListener(new OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView parent, View v, int position, long id)
                    {
                        // The grid's adapter carries the report whose lists set the cell order:
                        // images first, then audio, then video. For example, with 2 images and 3
                        // audio clips, position 3 is audio index 1 and position 5 is video index
                        // 0.
                        InspectReport bo = ((ImageAdapter) parent.getAdapter()).getPublicReportBO();
                        int imageSize = bo.getImageList().size();
                        int audioSize = bo.getAudioList().size();
                        int videoSize = bo.getVideoList().size();

                        ((ImageAdapter) ((XGridView) parent).getAdapter()).setSelectPos(position);
                        ((ImageAdapter) ((XGridView) parent).getAdapter()).notifyDataSetChanged();

                        // Rebuilt in each branch from the item's URL, and passed to the save
                        // callback when a download is needed.
                        File audio = null;
                        if (position < imageSize)
                        {
                            // image
                            try
                            {
                                // If a file exists at the item's URL path it is opened directly;
                                // otherwise the download gets the local path first and then the
                                // URL.
                                String audioUrl = ((MultimediaInfo) bo.getImageList().get(position)).getUrl();
                                String localAudioUlr = ((MultimediaInfo) bo.getImageList().get(position)).getLocalPath();
                                audio = new File(audioUrl);
                                if (audio.exists())
                                {
                                    FileUtil.openFile(BMServiceChildListActivity.this, audio);
                                }
                                else
                                {
                                    MultimediaDownloadTask downloadTask = new MultimediaDownloadTask(BMServiceChildListActivity.this);
                                    // Both callbacks hold this adapter; the success callback also
                                    // gets the target File.
                                    downloadTask.setSuccessListener(new MediaSaveCallback(HotListAdapter.this, audio));
                                    downloadTask.setFailListener(new MediaDownloadFailedCallback(HotListAdapter.this));
                                    downloadTask.execute(new String[] { localAudioUlr, audioUrl });
                                }
                            }
                            catch (NullPointerException e)
                            {
                                // A null media entry or field is logged here and the tap is
                                // ignored.
                                LogUtil.logErrorWithException(logTag, "click photo item", e);
                            }
                        }
                        else if (position < imageSize + audioSize)
                        {
                            // audio
                            try
                            {
                                // Audio cells come after all images, so the image count is
                                // subtracted.
                                int index = position - imageSize;
                                String audioUrl = ((MultimediaInfo) bo.getAudioList().get(index)).getUrl();
                                String localAudioUlr = ((MultimediaInfo) bo.getAudioList().get(index)).getLocalPath();
                                audio = new File(audioUrl);
                                if (audio.exists())
                                {
                                    FileUtil.openFile(BMServiceChildListActivity.this, audio);
                                }
                                else
                                {
                                    MultimediaDownloadTask downloadTask = new MultimediaDownloadTask(BMServiceChildListActivity.this);
                                    downloadTask.setSuccessListener(new MediaSaveCallback(HotListAdapter.this, audio));
                                    downloadTask.setFailListener(new MediaDownloadFailedCallback(HotListAdapter.this));
                                    downloadTask.execute(new String[] { localAudioUlr, audioUrl });
                                }
                            }
                            catch (NullPointerException e)
                            {
                                LogUtil.logErrorWithException(logTag, "click sound item", e);
                            }
                        }
                        else if (position < imageSize + audioSize + videoSize)
                        {
                            // video
                            try
                            {
                                // Video cells come after both images and audio, so both counts are
                                // subtracted; taps past the last video do nothing.
                                int index = position - imageSize - audioSize;
                                String audioUrl = ((MultimediaInfo) bo.getVideoList().get(index)).getUrl();
                                String localAudioUlr = ((MultimediaInfo) bo.getVideoList().get(index)).getLocalPath();
                                audio = new File(audioUrl);
                                if (audio.exists())
                                {
                                    FileUtil.openFile(BMServiceChildListActivity.this, audio);
                                }
                                else
                                {
                                    MultimediaDownloadTask downloadTask = new MultimediaDownloadTask(BMServiceChildListActivity.this);
                                    downloadTask.setSuccessListener(new MediaSaveCallback(HotListAdapter.this, audio));
                                    downloadTask.setFailListener(new MediaDownloadFailedCallback(HotListAdapter.this));
                                    downloadTask.execute(new String[] { localAudioUlr, audioUrl });
                                }
                            }
                            catch (NullPointerException e)
                            {
                                LogUtil.logErrorWithException(logTag, "click video item", e);
                            }
                        }
                    }
                });
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The labels are filled from getPhone for the name, getDescription for the address and
            // getDetail for the telephone.
            final InspectOverlayItem poiItem = (InspectOverlayItem) listData.get(position);
            holder.nameView.setText("名称：" + poiItem.getPhone());
            holder.addressView.setText("地址：" + poiItem.getDescription());
            holder.dateView.setText("电话：" + poiItem.getDetail());
            // 电话
            if (poiItem.getDetail() != null && !"".equals(poiItem.getDetail()))
            {
                holder.avatarView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // A tel: URI built from the trimmed number is sent with ACTION_VIEW to
                        // open the dialer.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + poiItem.getDetail().trim()));
                        BMServiceChildListActivity.this.startActivity(intent);
                    }
                });
                holder.avatarView.setEnabled(true);
            }
            else
            {
                holder.avatarView.setEnabled(false);
            }

            holder.contentView.setText("描述：" + poiItem.getCreateTime());

            // image Grid view
            ImageAdapter imageAdapter = new ImageAdapter(BMServiceChildListActivity.this, poiItem.getStatus(), R.drawable.img_load_fail);
            holder.imageGrid.setAdapter(imageAdapter);
            holder.imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            imageAdapter.notifyDataSetChanged();

            // //////////////////////////选项:好评与差评///////////////////////////////
            if (poiItem.getPriority() < 0)
            {
                holder.praiseCount.setText("(0)");
            }
            else
            {
                holder.praiseCount.setText("(" + poiItem.getPriority() + ")");
            }

            // 给个好评
            if (poiItem.getCategory() == 1)
            {
                holder.trampleCount.setClickable(false);
                holder.praiseCount.setClickable(false);

                holder.praiseLayout.setClickable(false);
                holder.trampleLayout.setClickable(false);

                // 换图
                holder.praiseIcon.setBackground(null);
                holder.praiseIcon.setBackgroundResource(R.drawable.good_clicked);

                holder.trampleIcon.setBackground(null);
                holder.trampleIcon.setBackgroundResource(R.drawable.bad_normal);
            }
            // 给个差评
            else if (poiItem.getCategory() == -1)
            {
                holder.trampleCount.setClickable(false);
                holder.praiseCount.setClickable(false);

                holder.praiseLayout.setClickable(false);
                holder.trampleLayout.setClickable(false);

                // 换图
                holder.praiseIcon.setBackground(null);
                holder.praiseIcon.setBackgroundResource(R.drawable.good_normal);

                holder.trampleIcon.setBackground(null);
                holder.trampleIcon.setBackgroundResource(R.drawable.bad_clicked);
            }
            else
            {
                holder.praiseIcon.setBackground(null);
                holder.praiseIcon.setBackgroundResource(R.drawable.good_normal);

                holder.trampleIcon.setBackground(null);
                holder.trampleIcon.setBackgroundResource(R.drawable.bad_normal);
            }

            holder.praiseLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only an unrated item submits: a rating of 1 is sent with the item name and
                    // code 2, and PraiseHandler gets the item and holder to update this row.
                    if (poiItem.getCategory() == 0)
                    {
                        PraiseHandler handler = new PraiseHandler(BMServiceChildListActivity.this, poiItem, holder);
                        RatingSubmitter submitter = new RatingSubmitter();
                        submitter.submit(handler, 1, poiItem.getName(), 2);
                    }
                    else
                    {
                        // For an item already rated, category 1 is reported as "赞" and any other
                        // non-zero value as "踩".
                        String type = "";
                        if (poiItem.getCategory() == 1)
                        {
                            type = "赞";
                        }
                        else
                        {
                            type = "踩";
                        }
                        Toast toast = Toast.makeText(BMServiceChildListActivity.this, "您已经点过" + type + "！", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            // 差评人数
            if (poiItem.getFlag() < 0)
            {
                holder.trampleCount.setText("（0）");
            }
            else
            {
                holder.trampleCount.setText("(" + poiItem.getFlag() + ")");
            }

            holder.trampleLayout.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (poiItem.getCategory() == 0)
                    {
                        // Same flow as praise, but sends a rating of -1 and updates the row
                        // through TrampleHandler.
                        TrampleHandler handler = new TrampleHandler(BMServiceChildListActivity.this, poiItem, holder);
                        RatingSubmitter submitter = new RatingSubmitter();
                        submitter.submit(handler, -1, poiItem.getName(), 2);
                    }
                    else
                    {
                        String type = "";
                        if (poiItem.getCategory() == 1)
                        {
                            type = "赞";
                        }
                        else
                        {
                            type = "踩";
                        }
                        Toast toast = Toast.makeText(BMServiceChildListActivity.this, "您已经点过" + type + "！", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            // The same view is returned whether it was inflated here or recycled.
            return convertView;
        }
    }
}
