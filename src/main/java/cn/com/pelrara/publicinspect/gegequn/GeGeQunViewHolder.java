/*
 * Holds the widgets of one row in GeGeQunAdapter's list, so a recycled row can be filled again
 * without looking its views up. It also keeps a link back to the owning adapter.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项控件对象保持类
 * 
 * 列表项工具类
 */
final class GeGeQunViewHolder
{
  /**
   * 所属的适配器
   */
  final GeGeQunAdapter adapter;
  /**
   * 缩略图
   */
  public ImageView thumbnail;
  /**
   * 名称
   */
  public TextView nameView;
  /**
   * 地址
   */
  public TextView addressView;
  /**
   * 状态图标
   */
  public ImageView statusIcon;
  /**
   * 时间
   */
  public TextView timeView;
  /**
   * 数量
   */
  public TextView countView;
  /**
   * 选择框
   */
  public CheckBox checkBox;
  
  GeGeQunViewHolder(GeGeQunAdapter adapter)
  {
    this.adapter = adapter;
  }
}
