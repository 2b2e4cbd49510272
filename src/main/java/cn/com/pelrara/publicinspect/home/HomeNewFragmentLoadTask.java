/*
 * Fetches surveys and news in the background for the new home fragment and lays them out as
 * carousel slots. doInBackground stores surveys on the fragment and returns the news query's
 * Hashtable. onPostExecute first checks bPass, then whether any news or surveys exist, and builds
 * a failure slot, content slots, or a no-data slot. headViews, advertTexts and advertImages are
 * filled index by index and passed to advertView. advertImages holds each slot's top flag.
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

final class HomeNewFragmentLoadTask extends AsyncTask
{
    final HomeNewFragment fragment;
    
    HomeNewFragmentLoadTask(HomeNewFragment homeNewFragment)
    {
        super();
        // The fragment's views and lists are used from both callbacks, so they must be ready
        // before the task runs.
        this.fragment = homeNewFragment;
    }
    
    @Override
    protected final void onPreExecute()
    {
        // Shown on the main thread before loading. It is hidden again in onPostExecute whatever
        // the outcome.
        this.fragment.loadProgress.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
        String userCode;
        InfoPersonalRepository repo = new InfoPersonalRepository();
        // The stored user's cell phone scopes the survey query, which takes page 1 with 100 rows
        // sorted newest first. An unparseable city code is passed as -1.
        userCode = repo.loadUserInfo().getCellPhone();
        this.fragment.surveys = SurveyDAO.querySurveyList(userCode, "",
                NumberParser.parseInt(AppConfig.getCityCode(), -1),
                "", "", " createTime desc", 1, 100, "");
        // The news query also depends on map mode: top news when it is open, otherwise public news
        // of the default category.
        if(AppConfig.isMapOpened())
            return HomeNewsDAO.queryTopNews(5);
        else {
            new HomeNewsDAO();
            return HomeNewsDAO.getPublicNews(5, NewsCategory.DEFAULT, HomeConstants.CODE_0);
        }
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        Hashtable hashtable = (Hashtable)result;
        // A Boolean under bPass is required. On success newsItems is replaced by the ArrayList
        // under result; on failure the previous list stays.
        if (((Boolean)hashtable.get("bPass")).booleanValue())
        {
            this.fragment.newsItems = ((ArrayList)hashtable.get("result"));
            // Stats are refreshed for the newly loaded list, and HomeNews consults the DAO's news
            // cache before its own praise and read counts.
            HomeNewsDAO.refreshNewsStatsAsync(this.fragment.newsItems);
        }
        
        this.fragment.loadProgress.setVisibility(View.GONE);
        if (!((Boolean)hashtable.get("bPass")).booleanValue())
        {
            // One slot with id 0 and the failure caption is added, and top flags are not handed
            // over in this branch.
            this.fragment.loadFailText.setVisibility(View.GONE);
            ImageView failView = new ImageView(this.fragment.getActivity());
            // The height is the screen width divided by the scale factor, for example 720 wide
            // with a factor of 1.5 gives 480.
            failView.setLayoutParams(new LinearLayout.LayoutParams(
                    PublicInspectApp.getScreenWidth(),
                    (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
            failView.setScaleType(ImageView.ScaleType.FIT_XY);
            failView.setId(0);
            failView.setBackgroundResource(R.drawable.img_load_fail);
            // Slots are appended, so existing entries in headViews and advertTexts are kept ahead
            // of it.
            this.fragment.headViews.add(failView);
            this.fragment.advertTexts.add("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            this.fragment.advertView.setViewTexts(this.fragment.advertTexts);
            this.fragment.advertView.setHeadViews(this.fragment.headViews);
        }
        else if(((this.fragment.newsItems != null) && (this.fragment.newsItems.size() > 0)) || ((this.fragment.surveys != null) && (this.fragment.surveys.size() > 0)))
        {
            // Content slots are built only if newsTask is set and not cancelled. Otherwise nothing
            // is added, even though the progress bar is already gone.
            if((this.fragment.newsTask != null) && (!this.fragment.newsTask.isCancelled()))
            {
                this.fragment.loadFailText.setVisibility(View.GONE);
                if(AppConfig.isMapOpened())
                {
                    int i = 0;
                    // A survey slot goes first, with id -1, a blank caption and a false flag, so
                    // all three lists grow together.
                    if((this.fragment.surveys != null) && (this.fragment.surveys.size() > 0))
                    {
                        ImageView surveyView = new ImageView(this.fragment.getActivity());
                        surveyView.setScaleType(ImageView.ScaleType.FIT_XY);
                        surveyView.setLayoutParams(new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                        surveyView.setId(-1);
                        surveyView.setBackgroundResource(R.drawable.publicresearch);
                        this.fragment.headViews.add(surveyView);
                        this.fragment.advertTexts.add(" ");
                        this.fragment.advertImages.add(Boolean.valueOf(false));
                    }
                    
                    for(i = 0; i < this.fragment.newsItems.size(); ++i)
                    {
                        HomeNews news = (HomeNews)this.fragment.newsItems.get(i);
                        // Map mode uses only the cached file. It is decoded synchronously at slot
                        // size, and the no-news image is shown when the file is absent.
                        String imagePath = AppPath.CACHE_VIEWSIMAGE.toString() + news.getImageName();
                        File imageFile = new File(imagePath);
                        ImageView newsView = new ImageView(this.fragment.getActivity());
                        newsView.setScaleType(ImageView.ScaleType.FIT_XY);
                        newsView.setLayoutParams(new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                        // The view id is the news id, distinct from the 0 and -1 used for
                        // placeholder and survey slots.
                        newsView.setId(((HomeNews)this.fragment.newsItems.get(i)).getId());
                        if(imageFile.exists())
                        {
                            ImageLoader.getInstance();
                            newsView.setImageBitmap(ImageLoader.decodeSampledBitmap(imagePath, PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                        }
                        else
                        {
                            newsView.setBackgroundResource(R.drawable.pic_no_news);
                        }
    
                        this.fragment.headViews.add(newsView);
                        this.fragment.advertTexts.add(((HomeNews)this.fragment.newsItems.get(i)).getReportTag());
                        // Any non-zero topFlag is treated as top.
                        boolean top = ((HomeNews)this.fragment.newsItems.get(i)).getTopFlag() != 0;
                        this.fragment.advertImages.add(Boolean.valueOf(top));
                    }
                }
                else
                {
                    int i = 0;
                    if((this.fragment.surveys != null) && (this.fragment.surveys.size() > 0))
                    {
                        ImageView surveyView = new ImageView(this.fragment.getActivity());
                        surveyView.setScaleType(ImageView.ScaleType.FIT_XY);
                        surveyView.setLayoutParams(new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                        surveyView.setId(-1);
                        surveyView.setBackgroundResource(R.drawable.publicresearch);
                        this.fragment.headViews.add(surveyView);
                        this.fragment.advertTexts.add(" ");
                        this.fragment.advertImages.add(Boolean.valueOf(false));
                    }
    
                    for(i = 0; i < this.fragment.newsItems.size(); ++i)
                    {
                        // 有调查入口时，新闻位置后移一位
                        int viewIndex = (this.fragment.surveys == null) || (this.fragment.surveys.size() <= 0)?i:i + 1;
                        // Only news with a non-empty image name is loaded through ImageLoader, and
                        // the rest get the no-news placeholder.
                        if((((HomeNews)this.fragment.newsItems.get(i)).getImageName() != null) && (!"".equals(((HomeNews)this.fragment.newsItems.get(i)).getImageName())))
                        {
                            HomeNews news = (HomeNews)this.fragment.newsItems.get(i);
                            String imagePath = AppPath.CACHE_VIEWSIMAGE.toString() + news.getImageName();
                            int newsId = ((HomeNews)this.fragment.newsItems.get(i)).getId();
                            // The remote address comes from the image name, and imagePath is where
                            // the cached copy lives.
                            String mediaUrl = HomeNewsDAO.getMediaUrl(news.getImageName());
                            ImageView newsView = new ImageView(this.fragment.getActivity());
                            newsView.setId(newsId);
                            newsView.setLayoutParams(new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                            newsView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // The callback is bound to viewIndex, the carousel slot, and to i, the
                            // newsItems index, then set as the view's tag.
                            HomeNewFragmentImageCallback imageCallback = new HomeNewFragmentImageCallback(this, viewIndex, i, newsView);
                            newsView.setTag(imageCallback);
                            ImageLoader.getInstance().displayImageIndexed(newsView, R.drawable.img_loading, mediaUrl, imagePath, R.drawable.img_load_fail);
                            // When the lists start empty, viewIndex equals their size, so this
                            // insert acts as an append. With surveys present, news 0 goes to index
                            // 1. Leftover earlier slots would instead be pushed back.
                            this.fragment.headViews.add(viewIndex,newsView);
                            this.fragment.advertTexts.add(viewIndex,news.getReportTag());
                            boolean top = news.getTopFlag() != 0;
                            this.fragment.advertImages.add(viewIndex,Boolean.valueOf(top));
                        }
                        else
                        {
                            int newsId = ((HomeNews)this.fragment.newsItems.get(i)).getId();
                            ImageView newsView = new ImageView(this.fragment.getActivity());
                            newsView.setId(newsId);
                            newsView.setLayoutParams(new LinearLayout.LayoutParams(PublicInspectApp.getScreenWidth(), (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
                            newsView.setScaleType(ImageView.ScaleType.FIT_XY);
                            newsView.setBackgroundResource(R.drawable.pic_no_news);
                            this.fragment.headViews.add(viewIndex,newsView);
                            this.fragment.advertTexts.add(viewIndex,((HomeNews)this.fragment.newsItems.get(i)).getReportTag());
                            boolean top = ((HomeNews)this.fragment.newsItems.get(i)).getTopFlag() != 0;
                            this.fragment.advertImages.add(viewIndex,Boolean.valueOf(top));
                            this.fragment.newsItems.get(i);
                            HomeNewsDAO.isAvailable();
                        }
                    }
                }
                
                // Texts and top flags are passed before the views, and all three rely on sharing
                // the same indexes.
                this.fragment.advertView.setViewTexts(this.fragment.advertTexts);
                this.fragment.advertView.setViewTops(this.fragment.advertImages);
                this.fragment.advertView.setHeadViews(this.fragment.headViews);
            }
        }
        else
        {
            // Reached when the query passed but there is no news and no survey. One no-data slot
            // with id 0 is shown.
            this.fragment.loadFailText.setVisibility(View.GONE);
            ImageView emptyView = new ImageView(this.fragment.getActivity());
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                    PublicInspectApp.getScreenWidth(),
                    (int)(PublicInspectApp.getScreenWidth() / PublicInspectApp.getScaleFactor())));
            emptyView.setScaleType(ImageView.ScaleType.FIT_XY);
            emptyView.setId(0);
            emptyView.setBackgroundResource(R.drawable.pic_no_news);
            this.fragment.headViews.add(emptyView);
            this.fragment.advertTexts.add("\u5f53\u524d\u8fd8\u6ca1\u6709\u6570\u636e");
            this.fragment.advertView.setViewTexts(this.fragment.advertTexts);
            this.fragment.advertView.setHeadViews(this.fragment.headViews);
        }
    }
}
