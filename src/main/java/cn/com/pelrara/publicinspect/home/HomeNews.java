/*
 * Holds one news or report item for the home screen and maps several InspectReport accessors onto
 * its own fields. The report tag is stored as title, content as thumbnail, and person name and
 * cell phone as remark3 and address3. Image, audio and video lists hold MultimediaInfo entries
 * that containsImage and getMediaSizeText scan. Praise and read counts come from HomeNewsDAO's
 * news cache when it has an entry for this id, otherwise from the stored values. The home load
 * tasks read id, title, image name and top flag to build carousel slots.
 */
package cn.com.pelrara.publicinspect.home;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 首页上新闻的item信息
 *
 */
public final class HomeNews extends InspectReport
{
    private static String TAG                  = "[HomeNewsBO]";
    
    public static String  placeholder          = "";
    /**
     * 重试次数
     */
    private int retryCount = 0;
    
    /**
     * 预留B
     */
    private int reservedB = 0;
    
    /**
     * 预留C
     */
    private int reservedC = 0;
    
    private String remark3;
    
    private String address3;

    /**
     * 图片列表
     */
    private ArrayList imageList = new ArrayList();

    /**
     * 音频列表
     */
    private ArrayList audioList = new ArrayList();
    
    /**
     * 视频列表
     */
    private ArrayList videoList = new ArrayList();

    /**
     * 资讯ID
     */
    private int id = 0;
    
    /**
     * 资讯标题
     */
    private String title = "";
    
    private String thumbnail = "";
    
    private String localPath = "";
    
    /**
     * 图片文件名
     */
    private String imageName = "";
    
    /**
     * 点赞次数
     */
    private int praiseCount = 0;
    
    /**
     * 阅读次数
     */
    private int shareCount = 0;
    
    /**
     * 置顶标志
     */
    private int topFlag = 0;
    
    /**
     * 背景色
     */
    private int backgroundColor = NewsCategory.DEFAULT;
    
    /**
     * 文字色
     */
    private int textColor = HomeConstants.CODE_0;
    
    /**
     * 类型名称
     */
    private String category = "";
    
    /**
     * 来源名称
     */
    private String source = "";
    
    /**
     * 当前页
     */
    private int page = 0;
    
    /**
     * 总数
     */
    private int totalCount = 0;

    /**
     * Starts at -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    
    private int position = 0;
    
    /**
     * 小区
     */
    private String community = "";

    private int level = 0;

    private String extraText = "";
    
    private int viewCount = 0;
    
    private String extraTag = "";
    
    private int replyCount = 0;
    
    private int type = 0;

    private String content2 = "";
    
    private int status = 0;
    
    private String address2 = "";

    private String description = "";
    
    private String remark2 = "";

    /** 回复标记，记在预留B */
    public void setReplyFlag(int replyFlag) {
        this.reservedB = replyFlag;
    }

    /** 回复人编号，记在预留C */
    public void setReplyUserId(int replyUserId) {
        this.reservedC = replyUserId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress2() {
        return address2;
    }

    /**
     * Stores the value as status, which getStatus returns, and changes nothing else.
     */
    public void fillMediaIndex(int status){
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getContent2() {
        return content2;
    }

    public int getReplyCount() {
    return replyCount;
  }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
    
    public int getViewCount(){

        return viewCount;
    }
    
    public void setLevel(int level)
    {
        this.level = level;
    }
    
    public int getLevel()
    {
        return level;
    }
    
    @Override
    public void setCommunity(String community)
    {
        this.community = community;
    }
    
    @Override
    public String getCommunity()
    {
        return community;
    }
    
    public void setPosition(int position)
    {
        this.position = position;
    }
    
    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }
    
    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }
    
    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }
    
    public int getTotalCount()
    {
        return this.totalCount;
    }
    
    public void setPage(int page)
    {
        this.page = page;
    }

    @Override
    public ArrayList<MultimediaInfo> getImageList()
    {
        // Returns the list itself, so changes made by callers are seen by this object and by
        // getMediaSizeText.
        return imageList;
    }

    @Override
    public ArrayList<MultimediaInfo> getAudioList()
    {
        return audioList;
    }
    
    @Override
    public ArrayList<MultimediaInfo> getVideoList()
    {
        return videoList;
    }

    @Override
    public boolean containsImage(String url)
    {
        // Scans entries in order and stops at the first whose getUrl equals url. url must not be
        // null because equals is called on it.
        boolean result = false;
        for(int i =0;i < imageList.size();i ++){
            if(url.equals(((MultimediaInfo)imageList.get(i)).getUrl())){
                result = true;
                break;
            }
        }
        return result;
    }
    
    @Override
    public int getRetryCount()
    {
        // Negative stored values read back as 0, for example -3 gives 0, while setRetryCount keeps
        // whatever it is given.
        return (this.retryCount < 0 ? 0 : this.retryCount);
    }

    @Override
    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }
    
    /**
     * 获取多媒体大小的文本描述
     * @return 结果
     */
    @Override
    public String getMediaSizeText()
    {
        // The running total is held in an int, and each file length is cast back to int after
        // adding.
        int totalSize = 0;

        for(Object laudio : this.imageList)
        {
            MultimediaInfo info = (MultimediaInfo)laudio;
            // Entries of media kind 100 are skipped, as are paths that do not exist or are
            // directories. The same rule applies to images, then videos, then audio.
            if(info.getMediaKind() == 100)
                continue;
            
            File file = new File(info.getUrl());
            if((file.exists()) && (!file.isDirectory()))
            {
                totalSize = (int)(totalSize + file.length());
            }
        }

        for(Object laudio : this.videoList)
        {
            MultimediaInfo info = (MultimediaInfo)laudio;
            if(info.getMediaKind() == 100)
                continue;
            
            File file = new File(info.getUrl());
            if((file.exists()) && (!file.isDirectory()))
            {
                totalSize = (int)(totalSize + file.length());
            }
        }

        for(Object laudio : this.audioList)
        {
            MultimediaInfo info = (MultimediaInfo)laudio;
            if(info.getMediaKind() == 100)
                continue;
            
            File file = new File(info.getUrl());
            if((file.exists()) && (!file.isDirectory()))
            {
                totalSize = (int)(totalSize + file.length());
            }
        }

        // A fixed 410 is added after summing, so an item with no countable files reports 410B.
        totalSize = totalSize + 410;

        // Units use integer division and round down. 2000 bytes of files gives 2410, shown as 2KB,
        // and 1048576 or more switches to MB.
        if(totalSize >= 1048576)
        {
            return totalSize / 1048576 + "MB";
        }

        if(totalSize >= 1024)
        {
            return totalSize / 1024 + "KB";
        }

        return totalSize + "B";
    }
    
    @Override
    public void setPersonName(String personName)
    {
        // Person name and cell phone have no fields of their own and live in remark3 and address3.
        this.remark3 = personName;
    }
    
    @Override
    public String getPersonName()
    {
        return this.remark3;
    }
    
    @Override
    public void setCellPhone(String cellPhone)
    {
        this.address3 = cellPhone;
    }
    
    @Override
    public String getCellPhone()
    {
        return this.address3;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public int getId()
    {
        return this.id;
    }
    
    @Override
    public void setReportTag(String reportTag)
    {
        // The report tag is kept as title, which the home load tasks show as the carousel caption.
        this.title = reportTag;
    }
    
    @Override
    public String getReportTag()
    {
        return this.title;
    }
    
    @Override
    public void setContent(String content)
    {
        // Content is stored in, and read from, the thumbnail field.
        this.thumbnail = content;
    }
    
    @Override
    public String getContent()
    {
        return this.thumbnail;
    }
    
    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }
    
    public String getLocalPath()
    {
        return this.localPath;
    }
    
    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }
    
    public String getImageName()
    {
        return this.imageName;
    }
    
    public void setPraiseCount(int praiseCount)
    {
        this.praiseCount = praiseCount;
    }
    
    public int getPraiseCount()
    {
        // 优先使用缓存中的内容
        NewsStats newsStats = (NewsStats)HomeNewsDAO.getNewsCache().get(this.id);
        // The cache is looked up by this item's id. When it has an entry, its good count wins and
        // the value from setPraiseCount is not used.
        if(newsStats != null)
        {
            return newsStats.getGoodCount();
        }
        return this.praiseCount;
    }
    
    public void setShareCount(int shareCount)
    {
        this.shareCount = shareCount;
    }
    
    public int getShareCount()
    {
                //优先使用缓存中的内容
        NewsStats newsStats = (NewsStats)HomeNewsDAO.getNewsCache().get(this.id);
        // Same cache rule as praise: an entry's read count overrides shareCount.
        if(newsStats != null)
        {
            return newsStats.getReadCount();
        }
        return this.shareCount;
    }
    
    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }
    
    public int getBackgroundColor()
    {
        return this.backgroundColor;
    }
    
    public void setCategory(String category)
    {
        this.category = category;
    }
    
    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }
    
    public int getTextColor()
    {
        return this.textColor;
    }
    
    public void setSource(String source)
    {
        this.source = source;
    }
    
    public String getSource()
    {
        return this.source;
    }

    public void setTopFlag(int topFlag)
    {
        this.topFlag = topFlag;
    }
    
    public int getTopFlag()
    {
        // The home load tasks treat any non-zero value as a top item.
        return this.topFlag;
    }
}
