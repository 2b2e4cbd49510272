/*
 * List adapter that shows a case's media as one sequence of tiles: first the photos, then the
 * voice clips, then the videos. Both constructors parse a media-list string with InspectReport and
 * keep its three lists. Each position is mapped to one of the lists by subtracting the sizes of
 * the lists before it. Photos are drawn as thumbnails through ImageLoader, voice and video clips
 * as fixed icons, and the tile at the selected position gets a highlighted background.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.pelrara.publicinspect.ImageLoader;
import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 案件图片列表适配器
 * 
 * 列表适配器
 * 
 */
public class CGCaseImgAdapter extends BaseAdapter
{
  
  /**
   * 上下文
   */
  private Context context = null;
  /**
   * 
   * InspectOverlayItem对象
   */
  private InspectOverlayItem caseInfo = null;
  /**
   * InspectReport对象
   */
  private InspectReport dataManager = null;
  
  /**
   * 资源类型
   */
  private int sourceType = 0;
  /**
   * 
   * 图片列表
   */
  private List photos = null;
  /**
   * 音频列表
   */
  private ArrayList voices = null;
  /**
   * 视频列表
   */
  private ArrayList videos = null;
  /**
   * 
   * 选中图片的下标
   */
  private int selectedPos = -1;
  
  /**
   * 根据案件信息构造
   * @param context
   * @param caseInfo
   * @param sourceType
   */
  public CGCaseImgAdapter(Context context,InspectOverlayItem caseInfo,int sourceType)
  {
    this.context = context;
    this.sourceType = sourceType;
    dataManager = new InspectReport();
    // The media list is taken from caseInfo.getStatus() and parsed the same way as in the string
    // constructor below.
    dataManager.parseMediaList(caseInfo.getStatus());
    photos = dataManager.getImageList();
    voices = dataManager.getAudioList();
    videos = dataManager.getVideoList();
  }
  
  public CGCaseImgAdapter(Context context, String mediaList, int sourceType)
  {
    this.context = context;
    dataManager = new InspectReport();
    dataManager.parseMediaList(mediaList);
    this.sourceType = sourceType;
    photos = dataManager.getImageList();
    voices = dataManager.getAudioList();
    videos = dataManager.getVideoList();
  }
  
  /**
   * 
   * @return 表列数
   */
  public int getCount()
  {
    // With 2 photos, 1 voice clip and 3 videos the count is 6.
    return photos.size() + voices.size() + videos.size();
  }
  
  /**
   * 获取指定位置对应的Item对象
   * @param  position
   * @return
   */
  public Object getItem(int position)
  {
    // Using the example above, positions 0 and 1 are photos, position 2 maps to voices.get(0), and
    // position 4 maps to videos.get(1). Position 6 or higher returns null.
    if (position < photos.size())
    {
      return photos.get(position);
    }
    else if (position < photos.size() + voices.size())
    {
      return voices.get(position - photos.size());
    }
    else if (position < this.getCount())
    {
      return videos.get(position - photos.size() - voices.size());
    }
    return null;
    
  }
  
  /**
   * 设置选中的图片下标
   * @param selectPos 图片下标
   */
  public void setSelectPos(int selectPos)
  {
    // The default of -1 highlights no tile. A new value shows only when rows are next drawn by
    // getView.
    this.selectedPos = selectPos;
  }
  
  /**
   * @param  position
   * @return 给定列标识
   */
  public long getItemId(int position)
  {
    // The id is the index inside the item's own list, so different media kinds share ids. In the
    // example, positions 0, 2 and 3 all return 0. Positions out of range also return 0.
    if (position < photos.size())
    {
      return position;
    }
    else if (position < photos.size() + voices.size())
    {
      return position - photos.size();
    }
    else if (position < this.getCount())
    {
      return position - photos.size() - voices.size();
    }
    return 0;
  }
  
  /**
   * (non-Javadoc)
   *
   * 显示每一行的图片，设置图片尺寸，并显示照片
   * 
   * @param convertView
   *          可复用的视图
   * @return 视图对象
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView = convertView;
    CaseImageViewHolder viewHolder = null;
    
    // A new row is inflated and tagged with its holder; a recycled row reuses the holder from its
    // tag.
    if (rowView == null)
    {
      rowView = LayoutInflater.from(this.context).inflate(R.layout.report_img_item, null);
      viewHolder = new CaseImageViewHolder(this);
      viewHolder.imageView = (ImageView)rowView.findViewById(R.id.img);
      rowView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (CaseImageViewHolder)rowView.getTag();
    }
    
    // The scale type and the fixed 120 by 120 pixel size are set on every call, because a recycled
    // row may come from any position.
    viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    rowView.setLayoutParams(new AbsListView.LayoutParams(120, 120));
    
    // The background is reset on rows that are not selected, so a recycled row does not keep an
    // old highlight.
    if (this.selectedPos == position)
    {
      viewHolder.imageView.setBackgroundResource(R.drawable.picture_back_shadow_rb_clicked);
    }
    else
    {
      viewHolder.imageView.setBackgroundResource(R.drawable.picture_back_shadow_rb);
    }
    
    if (position < photos.size())
    {
      // Photos load through ImageLoader with the source type and the cache path, and the thumbnail
      // URL is the media URL with ".thumb" appended.
      ImageLoader.getInstance().displayImage(
          viewHolder.imageView,
          this.sourceType,
          ((MultimediaInfo)photos.get(position)).getCachePath(),
          ((MultimediaInfo)photos.get(position)).getUrl() + ".thumb");
      // 设置音频图标
    }
    else if (position < photos.size() + voices.size())
    {
      // Voice and video tiles show fixed icons and load no image.
      viewHolder.imageView.setImageResource(R.drawable.voice_default);
      // 显示视频图标
    }
    else if (position < this.getCount())
    {
      viewHolder.imageView.setImageResource(R.drawable.video);
    }
    
    return rowView;
  }
}
