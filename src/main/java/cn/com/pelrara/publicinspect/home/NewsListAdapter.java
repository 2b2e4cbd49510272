/*
 * Turns a list of HomeNews rows into list items and keeps its own shallow copy of those rows. The
 * newsType given at construction picks the row sizing, and listMode picks, for posting lists,
 * between a description and remark view (mode 2) and a reply-state label (mode 1). Each row
 * carries its news id as its tag and the listener set through setOnClickListener, which is how the
 * owning screen maps a tap back to a row. Callers replace the data with setListData and then call
 * notifyDataSetChanged.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

/**
 * 新闻列表适配器。
 */
public class NewsListAdapter extends BaseAdapter
{
    private static String logTag = "[NewsListAdapter]";

    /**
     * Holds a copy: the constructors and setListData store a clone, so adds or removes in the
     * caller's list are not seen until setListData runs again, while the HomeNews objects
     * themselves are shared.
     */
    private ArrayList items = new ArrayList();
    private Context context;

    private OnClickListener itemClickListener;
    private int newsType = NewsCategory.DEFAULT_TYPE;
    /**
     * -1 selects neither posting mode; 1 shows reply state, 2 shows description and remark.
     */
    private int listMode = -1;

    @SuppressWarnings("unchecked")
	public NewsListAdapter(Context context, ArrayList itemList, int newsType)
    {
        this.context = context;
        if (itemList != null)
        {
            this.items = (ArrayList) itemList.clone();
        }
        this.newsType = newsType;
    }

    @SuppressWarnings("unchecked")
	public NewsListAdapter(Context context, ArrayList itemList, int newsType, int mode)
    {
        this.context = context;
        if (itemList != null)
        {
            this.items = (ArrayList) itemList.clone();
        }
        this.newsType = newsType;
        this.listMode = mode;
    }

    @SuppressWarnings("unchecked")
	public void setListData(ArrayList itemList)
    {
        // Clearing touches only the adapter's own copy, never the caller's list; passing null
        // leaves the adapter empty.
        items.clear();
        if (itemList != null)
        {
            this.items = (ArrayList) itemList.clone();
        }
    }
    /**
     * 监听ListView中每个Item 提供一个OnClickListener。
     * 
     * @param listener
     */
    public void setOnClickListener(OnClickListener listener)
    {
        this.itemClickListener = listener;
    }

    public int getCount()
    {
        return items.size();
    }

    public HomeNews getItem(int position)
    {
        return (HomeNews) items.get(position);
    }

    public long getItemId(int position)
    {
        // Out-of-range positions return 0 instead of throwing, unlike getItem.
        if (items.size() > position)
        {
            return ((HomeNews) (items.get(position))).getId();
        }
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call and convertView is not reused, so each change
        // below starts from the layout defaults.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.news_list_item, null);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.info_news_list_imageview);

        TextView titleText = (TextView) view.findViewById(R.id.info_news_list_title);
        TextView contentText = (TextView) view.findViewById(R.id.info_news_list_content);
        TextView timeText = (TextView) view.findViewById(R.id.info_news_list_time);
        TextView communityText = (TextView) view
                .findViewById(R.id.info_news_list_community);
        ImageView newsTopImageV = (ImageView) view
                .findViewById(R.id.info_news_list_item_top);
        TextView replyStateTV = (TextView) view
                .findViewById(R.id.info_news_list_reply_state);

        // 动态调整显示样式
        if (newsType == NewsCategory.TEXT_TYPE || newsType == NewsCategory.PLAIN_TEXT_TYPE)
        {
            // Text-only types hide the thumbnail.
            imageView.setVisibility(View.GONE);
        }
        else if (newsType == NewsCategory.POST_TYPE || newsType == NewsCategory.REPORT_TYPE)
        {
            // Posting and report rows are set to 300 px high, with a 120 by 120 px thumbnail and
            // 18 and 16 sp text.
            AbsListView.LayoutParams specialItem = (AbsListView.LayoutParams) view
                    .getLayoutParams();
            if (specialItem == null)
                specialItem = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, 300);
            else
                specialItem.height = 300;
            view.setLayoutParams(specialItem);

            RelativeLayout.LayoutParams specialImage = (RelativeLayout.LayoutParams) imageView
                    .getLayoutParams();
            if (specialItem == null)
                specialImage = new RelativeLayout.LayoutParams(100, 100);
            else
            {
                specialImage.height = 120;
                specialImage.width = 120;
            }
            imageView.setLayoutParams(specialImage);

            titleText.setTextSize(18);
            contentText.setTextSize(16);
        }
        // 动态设置结束
        
        // 根据屏幕宽度计算内容可显示的字数
        HomeNews data = (HomeNews) (items.get(position));
        int MAX_LEFT_CONTENT = 13;
        int min = 6;
        // Characters per line: screen width minus thumbnail width (both in dp), minus 16 and min,
        // times 1.3, then integer-divided by 13. Example: a 360 dp screen and a 60 dp thumbnail
        // give (360-60-16-6)*1.3 = 361.4, cast to 361, then 361/13 = 27.
        int n = (int) ((PublicInspectApp.pxToDp(PublicInspectApp.getScreenWidth())
                - PublicInspectApp.pxToDp(imageView.getLayoutParams().width) - 16 - min) * 1.3)
                / MAX_LEFT_CONTENT;
        // Posting lists in mode 2 show the description and second remark and skip the title and
        // content formatting below.
        if (newsType == NewsCategory.POST_TYPE && listMode == 2)
        {
            titleText.setText(data.getDescription());
            contentText.setText(data.getRemark2());
            newsTopImageV.setVisibility(View.GONE);
        }
        else if (data != null)
        {

            // 高亮显示招募令
            if (data.getTotalCount() == 1)
            {
                // A total count of 1 marks a recruitment item, whose title gets the "[招募令]"
                // prefix.
                String title = "[招募令]" + data.getReportTag();
                SpannableStringBuilder builder = new SpannableStringBuilder(title);
                // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                // The spans cover indexes 0 to 5, exactly the five characters of the prefix,
                // making it red, 50 px and bold italic while the tag text stays plain.
                builder.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(50);
                builder.setSpan(sizeSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC),
                        0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(builder);
            }
            else
            {
                titleText.setText(data.getReportTag());
            }
            // Newlines are dropped before measuring. Over 60 characters shows the first n computed
            // above, 11 to 60 shows the first 10, and up to 10 shows all; with n = 27, an
            // 80-character text shows 27 characters and a 40-character text shows 10.
            String content = data.getContent().trim().replaceAll("\n", "");
            if (content.length() > 60)
                contentText.setText(content.substring(0, n));
            else if (content.length() > 10)
                contentText.setText(content.substring(0, 10));
            else if (content.length() <= 10)
                contentText.setText(content.substring(0, content.length()));

            // A non-zero top flag marks a pinned item.
            if (data.getTopFlag() == 0)
            {
                // 非置顶文章不显示置顶图标
                newsTopImageV.setVisibility(View.GONE);
            }
            else
            {
                // 置顶文章显示置顶图标
                newsTopImageV.setVisibility(View.VISIBLE);
            }

            // The time text comes from the localPath field through HomeNewsDAO.getNeedTime.
            timeText.setText(HomeNewsDAO.getNeedTime(data.getLocalPath()));
            // A null or empty community hides the "by" label.
            if (data.getCommunity() != null && !"".equals(data.getCommunity()))
            {
                communityText.setText("by " + data.getCommunity());
            }
            else
            {
                communityText.setVisibility(View.GONE);
            }
        }

        // An empty image name gets the no-picture drawable. Otherwise the loader gets a loading
        // drawable, the address from getMediaUrl, a cache file path made of the cache folder plus
        // the image name, and a failure drawable.
        if ("".equals(data.getImageName()))
        {
            imageView.setImageResource(R.drawable.pic_no_mini);
        }
        else
        {
            ImageLoader.getInstance()
                    .displayImageIndexed(imageView, R.drawable.pic_loading_mini,
                            HomeNewsDAO.getMediaUrl(data.getImageName()),
                            AppPath.CACHE_VIEWSIMAGE.toString() + data.getImageName(),
                            R.drawable.pic_load_fail_mini);
        }

        // NewsListActivity.onClick reads this id tag to find the tapped row.
        view.setTag(data.getId());
        if (itemClickListener != null) view.setOnClickListener(itemClickListener);
        // 显示回复状态
        if (newsType == NewsCategory.POST_TYPE && listMode == 1)
        {
            // Posting lists in mode 1 label each row by whether address2 holds reply text, which
            // the detail screen's result fills in.
            replyStateTV.setVisibility(View.VISIBLE);
            if (data.getAddress2() != null && !"".equals(data.getAddress2()))
                replyStateTV.setText("已回复");
            else
                replyStateTV.setText("未回复");
        }
        else
        {
            replyStateTV.setVisibility(View.GONE);
        }
        return view;
    }
}
