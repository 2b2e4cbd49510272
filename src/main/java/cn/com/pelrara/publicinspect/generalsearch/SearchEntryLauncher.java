/*
 * Turns a tapped SearchItem into an Activity launch: items of type "all" open MapRadarActivity,
 * and the others open NearBySearchActivity with the item under "key". Public-report items and
 * items whose text contains "（0）" do nothing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.radar.MapRadarActivity;

/**
 * 搜索项目的点击监听类<br>
 * <p>
 * 该类主要用来处理搜索项目的点击事件
 * </p>
 */
public final class SearchEntryLauncher implements SearchItemListener
{

    /**
     * itemClick<br>
     * 点击回调方法
     *
     * @param searchitem 搜索项
     */
    @Override
    public final void onItemClick(SearchItem searchitem)
    {
        // Any text containing the full-width "（0）" suppresses navigation, and so does type
        // PUBLIC_REPORT.
        if (searchitem.getType().equals("PUBLIC_REPORT") || searchitem.getText().contains("（0）"))
        {
            return;
        }

        // 定义Intent对象
        Intent intent = new Intent();
        if (searchitem.getType().equals("all"))
        {
            // 重新定向到雷达
            intent.setClass(context, MapRadarActivity.class);
            intent.putExtra("title", "便民服务");
        }
        else if (searchitem.getType().equals("CG_TINGCHE"))
        {
            // 停车场直接跳到周边兴趣点
            intent.setClass(context, NearBySearchActivity.class);
            // 根据输入项的内容，构建周边搜索条件
            searchitem.setType("CG_TINGCHE");
            // The CG_TINGCHE item gets its text replaced and receives no title extra, unlike the
            // default branch.
            searchitem.setText("停车场所");
            // putExtra needs SearchItem to be Serializable or Parcelable.
            intent.putExtra("key", searchitem);
        }
        else
        {
            // 跳转到周边搜索页面
            intent.setClass(context, NearBySearchActivity.class);
            // 设置显示头为我的周边
            intent.putExtra("title", "我的周边");
            // 根据输入项的内容，构建周边搜索条件
            intent.putExtra("key", searchitem);
        }

        // 启动对应的界面跳转
        context.startActivity(intent);
    }

    /**
     * 默认构造函数 <br>
     * 功能描述:
     * <pre>
     * 该构造函数负责构建对象
     * </pre>
     */
    public SearchEntryLauncher()
    {

    }

    /**
     * 构造函数 <br>
     * 功能描述:
     * <pre>
     * 该构造函数负责构建对象
     * </pre>
     *
     * @param _context 上下文
     */
    public SearchEntryLauncher(Context _context)
    {
        // With the no-argument constructor, context stays null until it is assigned, and
        // startActivity is called on it for any item that passes the checks.
        this.context = _context;
    }

    /**
     * 上下文
     */
    Context context;
}
