/*
 * Holds one map point of interest as a Baidu map overlay item, plus a flat set of fields that are
 * set and read through accessors. The base item is always created at GeoPoint(-1, -1) with an
 * empty title and snippet, so the latitude and longitude fields here are separate from the point
 * the overlay itself carries. Some fields are reused for other meanings. The hotspot-check getters
 * read the POI id, phone and date back out of name, detail and updateTime. adjustCount tallies
 * votes into priority and flag. buildMediaList turns the comma-separated names in status into the
 * image list that getMediaList returns.
 */
package cn.com.pelrara.publicinspect;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class InspectOverlayItem extends OverlayItem implements Serializable
{
    private double latitude; // 纬度
    private int type; // 种类
    private int state; // 当前状态
    private int count;

    private String address;
    private String remark;

    private int category;
    
    private String name; // 名称
    private String phone; // 电话号码
    private int index; // 索引
    private double longitude; // 经度
    private double altitude; // 高程
    private String description; // 描述

    private String createTime; // 创建时间
    private String photo; // 照片
    private String imageUrl; // 图片地址
    private double distance; // 距离
    /**
     * Null until buildMediaList runs; after that it is a list of MultimediaInfo image entries,
     * replaced whole on each call.
     */
    private List mediaList; // 媒体列表
    private String detail; // 详情

    private String status; // 逗号分隔的媒体文件名
    /**
     * Incremented by adjustCount on a positive vote; read together with flag, which adjustCount
     * increments on a negative vote.
     */
    private int priority;

    private int flag;
    private String extra; // 扩展属性
    private String updateTime; // 更新时间
    private String code; // 编码

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getAddress()
    {
        return this.address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public double getDistance()
    {
        return distance;
    }

    public void setDistance(double distance)
    {
        this.distance = distance;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public InspectOverlayItem()
    {
        // The overlay point is fixed at (-1, -1) with an empty title and snippet; nothing in this
        // class moves it, so setLatitude and setLongitude only update the plain fields.
        super(new GeoPoint(-1, -1), "", "");
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public double getAltitude()
    {
        return altitude;
    }

    public void setAltitude(double altitude)
    {
        this.altitude = altitude;
    }

    public String getDescription()
    {
        // Null is read as an empty string, here and in getPhoto and getDetail, so callers can
        // concatenate or compare without a null check.
        return description == null ? "" : description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getPhoto()
    {
        return photo == null ? "" : photo;
    }

    public void setPhoto(String photo)
    {
        this.photo = photo;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getDetail()
    {
        return detail == null ? "" : detail;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public String getStatus()
    {
        return this.status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(String updateTime)
    {
        // Keeps only the first 10 characters, so a value in yyyy-MM-dd HH:mm:ss form is stored as
        // its yyyy-MM-dd part; null and shorter strings are stored unchanged, and getDate returns
        // this trimmed value.
        if (null != updateTime && updateTime.length() >= 10)
        {
            this.updateTime = updateTime.substring(0, 10);
        }
        else
        {
            this.updateTime = updateTime;
        }
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    // 热点核实列表的读法：PID存于name，电话(P)存于detail，最后更新日期(LUT)存于updateTime
    public String getPoiId()
    {
        return name;
    }

    public String getTelephone()
    {
        return detail;
    }

    public String getDate()
    {
        return updateTime;
    }

    public List getMediaList()
    {
        return mediaList;
    }

    public int getCategory()
    {
        return category;
    }

    public void setCategory(int category)
    {
        this.category = category;
    }

    public int getPriority()
    {
        return priority;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public int getFlag()
    {
        return flag;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    /**
     * 记录一次评价：vote 为 1 时好评数加一，为 -1 时差评数加一；category 记下所投的评价
     */
    public void adjustCount(int vote)
    {
        // Any positive value counts as a good vote and any negative one as a bad vote, not just 1
        // and -1; a vote of 0 changes neither tally but still overwrites category with 0.
        if (vote > 0)
        {
            priority++;
        }
        else if (vote < 0)
        {
            flag++;
        }
        category = vote;
    }

    /**
     * 根据逗号分隔的文件名构造图片媒体列表
     */
    public void buildMediaList()
    {
        List mProList = new ArrayList();
        // status must be set before this is called, because split is called on it directly and a
        // null status throws NullPointerException.
        String[] deviceVersion = status.split(",");
        for (int i = 0; i < deviceVersion.length; i++)
        {
            // Empty segments are skipped, so "a.jpg,,b.jpg" yields two entries; split already
            // drops trailing empty segments.
            if (deviceVersion[i] == null || deviceVersion[i].equals(""))
                continue;
            MultimediaInfo media = new MultimediaInfo();
            media.setMediaKind(0);
            String fileName = deviceVersion[i];
            try
            {
                // Turns each run of backslashes into one slash, then collapses repeated slashes,
                // so dir\sub//x.jpg becomes dir/sub/x.jpg; if either call throws, the raw segment
                // is kept.
                fileName = fileName.replaceAll("\\\\{1,}", "/").replaceAll("\\/{2,}", "/");
            }
            catch (Exception e)
            {
                fileName = deviceVersion[i];
            }
            // The local and cache paths hold the download request query for the media name, with
            // .thumb appended for the thumbnail; the url is the expected file under
            // AppPath.CACHE_PATH.
            media.setLocalPath("product=11&reqType=downloadMedia&mediaName=" + fileName);
            media.setCachePath("product=11&reqType=downloadMedia&mediaName=" + fileName + ".thumb");
            media.setUrl(AppPath.CACHE_PATH + fileName);
            media.setFileName(fileName);
            mProList.add(media);
        }
        // Assigned only after the loop, so the previous list stays readable until the new one is
        // complete.
        mediaList = mProList;
    }
}
