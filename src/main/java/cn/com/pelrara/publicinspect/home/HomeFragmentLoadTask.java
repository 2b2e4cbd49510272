/*
 * Loads the home page's survey list and a news query off the main thread, then fills the
 * fragment's carousel. doInBackground writes surveyList straight onto the fragment and returns the
 * news result. onPostExecute reads both and builds one of three layouts: a failure placeholder, a
 * no-data placeholder, or a survey slot followed by news slots. headViews, viewTexts and topicList
 * stay aligned index by index before they go to advertControl. News with a named image get a
 * HomeFragmentImageCallback that can later rewrite its own slot.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.survey.SurveyDAO;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 首页异步加载任务
 */
final class HomeFragmentLoadTask extends AsyncTask
{
    /**
     * 所属首页
     */
    final HomeFragment fragment;
    
    /**
     * 初始化实例
     * @param homeFragment
     */
    HomeFragmentLoadTask(HomeFragment homeFragment)
    {
        super();
        // The task reads and writes the fragment's fields directly, so the fragment's progress
        // bar, lists and carousel control must exist before execute is called.
        this.fragment = homeFragment;
    }
    
    /**
     * 任务启动前的执行
     */
    @Override
    protected final void onPreExecute()
    {
        // Runs on the main thread before doInBackground. onPostExecute hides the bar again before
        // choosing any branch.
        this.fragment.newsProgressBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * 后台执行
     */
    @Override
    protected final Object doInBackground(Object[] params)
    {
        String userCode;
        InfoPersonalRepository repo = new InfoPersonalRepository();
        // Surveys are scoped to the stored user's cell phone and fetched as page 1 with a page
        // size of 100, newest first by createTime. A city code that fails to parse becomes -1.
        userCode = repo.loadUserInfo().getCellPhone();
        //加载最新的调查列表
        this.fragment.surveyList = SurveyDAO.querySurveyList(userCode, "",
                NumberParser.parseInt(AppConfig.getCityCode(), -1),
                "", "", " createTime desc", 1, 100, "");
        // Map mode asks for top news and otherwise for public news of the default category. Either
        // way the value returned must be the Hashtable that onPostExecute unpacks.
        if (AppConfig.isMapOpened())
        {
            return HomeNewsDAO.queryTopNews(5);
        } else {
            new HomeNewsDAO();
            return HomeNewsDAO.getPublicNews(5, NewsCategory.DEFAULT, HomeConstants.CODE_0);
        }
    }
    
    /**
     * 任务执行结束后刷新轮播内容
     */
    @Override
    protected final void onPostExecute(Object result)
    {
        //把调查列表交给适配器
        this.fragment.gridAdapter.setSurveyList(this.fragment.surveyList);
        //取出查询结果
        Hashtable hashtable = (Hashtable)result;
        // bPass must be present as a Boolean. newsItems is replaced only on success, so after a
        // failure it keeps whatever the fragment held before.
        if (((Boolean)hashtable.get("bPass")).booleanValue())
        {
            this.fragment.newsItems = ((ArrayList)hashtable.get("result"));
            // Stats are requested for the new list at once. HomeNews's praise and read getters
            // prefer an entry in HomeNewsDAO's news cache over their stored counts.
            HomeNewsDAO.refreshNewsStatsAsync(this.fragment.newsItems);
        }
        
        //隐藏加载画面
        this.fragment.newsProgressBar.setVisibility(View.GONE);
        //判断是否加载成功  或者 结果是否为空
        if (!((Boolean)hashtable.get("bPass")).booleanValue())
        {
            // Failure branch: one placeholder slot with id 0 and the failure caption. Only texts
            // and views are handed over here, with no top flags.
            this.fragment.newsFailText.setVisibility(View.GONE);
            ImageView imageView = new ImageView(this.fragment.getActivity());
            // Every slot is the full screen width, and its height is that width divided by the
            // scale factor. For a width of 1080 and a factor of 2, the height is 540, truncated to
            // int by the cast.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    PublicInspectApp.getScreenWidth(),
                    (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setId(0);
            imageView.setBackgroundResource(R.drawable.img_load_fail);
            // The lists are appended to and not cleared, so any slots already in them stay ahead
            // of this one.
            this.fragment.headViews.add(imageView);
            this.fragment.viewTexts.add("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            this.fragment.advertControl.setViewTexts(this.fragment.viewTexts);
            this.fragment.advertControl.setHeadViews(this.fragment.headViews);
        } else if (((this.fragment.newsItems == null) || (this.fragment.newsItems.size() <= 0)) && (
                (this.fragment.surveyList == null) || (this.fragment.surveyList.size() <= 0))) {
            //如果两个都为空
            this.fragment.newsFailText.setVisibility(View.GONE);
            // Reached when the query passed but neither news nor surveys came back. A single
            // no-data placeholder is built, also with id 0.
            ImageView imageView = new ImageView(this.fragment.getActivity());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    PublicInspectApp.getScreenWidth(),
                    (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp
                            .getScaleFactor())));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setId(0);
            imageView.setBackgroundResource(R.drawable.pic_no_news);
            this.fragment.headViews.add(imageView);
            this.fragment.viewTexts.add("\u5f53\u524d\u8fd8\u6ca1\u6709\u6570\u636e");
            this.fragment.advertControl.setViewTexts(this.fragment.viewTexts);
            this.fragment.advertControl.setHeadViews(this.fragment.headViews);
        } else {
            // Slots are built only while the fragment's newsTask is set and not cancelled.
            // Otherwise the carousel is left as it was, although the progress bar is already
            // hidden.
            if ((this.fragment.newsTask != null) && (!this.fragment.newsTask.isCancelled()))
            {
                this.fragment.newsFailText.setVisibility(View.GONE);
                if (AppConfig.isMapOpened())
                {
                    int i = 0;
                    // When surveys exist, the survey entry takes the first new slot with id -1, a
                    // blank caption and a false top flag, which keeps the three lists the same
                    // length.
                    if ((this.fragment.surveyList != null) && (this.fragment.surveyList.size() > 0))
                    {
                        ImageView surveyView = new ImageView(this.fragment.getActivity());
                        surveyView.setScaleType(ImageView.ScaleType.FIT_XY);
                        surveyView.setLayoutParams(new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                        surveyView.setId(-1);
                        surveyView.setBackgroundResource(R.drawable.publicresearch);
                        this.fragment.headViews.add(surveyView);
                        this.fragment.viewTexts.add(" ");
                        this.fragment.topicList.add(Boolean.valueOf(false));
                    }
                    for (i = 0; i < this.fragment.newsItems.size(); i++)
                    {
                        HomeNews news = (HomeNews)this.fragment.newsItems.get(i);
                        // In map mode, a cached image is decoded on the main thread and sampled to
                        // the slot size. If no cached file exists, the no-news picture is used
                        // instead.
                        String imagePath = AppPath.CACHE_VIEWSIMAGE.toString() + news.getImageName();
                        File imageFile = new File(imagePath);
                        ImageView newsView = new ImageView(this.fragment.getActivity());
                        newsView.setScaleType(ImageView.ScaleType.FIT_XY);
                        newsView.setLayoutParams(new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                        // News views carry their news id, which sets them apart from the 0 and -1
                        // ids given to placeholder and survey slots.
                        newsView.setId(((HomeNews)this.fragment.newsItems.get(i)).getId());
                        if (imageFile.exists())
                        {
                            ImageLoader.getInstance();
                            newsView.setImageBitmap(ImageLoader.decodeSampledBitmap(imagePath, PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                        }
                        else {
                            newsView.setBackgroundResource(R.drawable.pic_no_news);
                        }
                        this.fragment.headViews.add(newsView);
                        this.fragment.viewTexts.add(((HomeNews)this.fragment.newsItems.get(i)).getReportTag());
                        // Any non-zero topFlag counts as top.
                        boolean top = ((HomeNews)this.fragment.newsItems.get(i)).getTopFlag() != 0;
                        this.fragment.topicList.add(Boolean.valueOf(top));
                    }
                }
                else
                {
                    int i = 0;
                    if ((this.fragment.surveyList != null) && (this.fragment.surveyList.size() > 0))
                    {
                        ImageView surveyView = new ImageView(this.fragment.getActivity());
                        surveyView.setScaleType(ImageView.ScaleType.FIT_XY);
                        surveyView.setLayoutParams(new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                        surveyView.setId(-1);
                        surveyView.setBackgroundResource(R.drawable.publicresearch);
                        this.fragment.headViews.add(surveyView);
                        this.fragment.viewTexts.add(" ");
                        this.fragment.topicList.add(Boolean.valueOf(false));
                    }
                    for (i = 0; i < this.fragment.newsItems.size(); i++)
                    {
                        // 有调查入口时，新闻位置后移一位
                        int viewIndex = (this.fragment.surveyList == null) || (this.fragment.surveyList.size() <= 0) ? i : i + 1;
                        // A null or empty image name gets a static placeholder, and only named
                        // images go through ImageLoader.
                        if ((((HomeNews)this.fragment.newsItems.get(i))
                                .getImageName() == null)
                                || ("".equals(((HomeNews)this.fragment.newsItems
                                        .get(i)).getImageName())))
                        {
                            int newsId = ((HomeNews)this.fragment.newsItems.get(i))
                                    .getId();
                            ImageView newsView = new ImageView(this.fragment.getActivity());
                            newsView.setId(newsId);
                            newsView.setLayoutParams(new LinearLayout.LayoutParams(
                                    PublicInspectApp.getScreenWidth(),
                                    (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                            newsView.setScaleType(ImageView.ScaleType.FIT_XY);
                            newsView.setBackgroundResource(R.drawable.pic_no_news);
                            // Inserting at viewIndex matches an append when the lists start empty.
                            // For example, with a survey slot the first news lands at 1 and the
                            // second at 2. If older slots remain, new news is inserted among them
                            // instead.
                            this.fragment.headViews.add(viewIndex, newsView);
                            this.fragment.viewTexts.add(viewIndex, ((HomeNews)this.fragment.newsItems.get(i)).getReportTag());
                            boolean top = ((HomeNews)this.fragment.newsItems.get(i)).getTopFlag() != 0;
                            this.fragment.topicList.add(viewIndex, Boolean.valueOf(top));
                            this.fragment.newsItems.get(i);
                            HomeNewsDAO.isAvailable();
                        }
                        else
                        {
                            HomeNews news = (HomeNews)this.fragment.newsItems.get(i);
                            String imagePath = 
                                    AppPath.CACHE_VIEWSIMAGE.toString() + news.getImageName();
                            int newsId = ((HomeNews)this.fragment.newsItems.get(i))
                                    .getId();
                            // The remote address is derived from the image name, while imagePath
                            // is the local cache location passed to the loader with it.
                            String mediaUrl = HomeNewsDAO.getMediaUrl(news.getImageName());
                            ImageView newsView = new ImageView(this.fragment
                                    .getActivity());
                            newsView.setId(newsId);
                            newsView.setLayoutParams(new LinearLayout.LayoutParams(
                                    PublicInspectApp.getScreenWidth(),
                                    (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp
                                            .getScaleFactor())));
                            newsView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // The callback records viewIndex as its carousel slot and i as its
                            // index in newsItems. Both must still point to the same item when the
                            // image arrives. It is attached as the view's tag.
                            HomeFragmentImageCallback imageCallback = 
                                    new HomeFragmentImageCallback(this, viewIndex, i, newsView);
                            newsView.setTag(imageCallback);
                            // The loading and failure drawables are passed with the remote and
                            // cache locations. The slot is added to the lists just below, without
                            // waiting for the image.
                            ImageLoader.getInstance().displayImageIndexed(
                                    newsView, R.drawable.img_loading,
                                    mediaUrl, imagePath, R.drawable.img_load_fail);
                            this.fragment.headViews.add(viewIndex, newsView);
                            this.fragment.viewTexts.add(viewIndex, news.getReportTag());
                            boolean top = news.getTopFlag() != 0;
                            this.fragment.topicList.add(viewIndex, Boolean.valueOf(top));
                        }
                    }
                }
                // All three lists are handed over together, texts and top flags before views.
                // Matching indexes keep each caption and flag with its view.
                this.fragment.advertControl.setViewTexts(this.fragment.viewTexts);
                this.fragment.advertControl.setViewTops(this.fragment.topicList);
                this.fragment.advertControl.setHeadViews(this.fragment.headViews);
            }
        }
    }
}
