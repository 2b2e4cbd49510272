/*
 * Updates one carousel slot after that slot's news picture has loaded. It writes the slot's
 * caption, top flag and image view, all taken from the news item in the fragment's list. position
 * is the carousel slot, which is shifted by one when a survey entry leads. dataIndex indexes
 * newsItems.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.ImageView;

import cn.com.pelrara.publicinspect.ImageLoadCallback;

/**
 * 图片回调
 */
final class HomeFragmentImageCallback
        implements ImageLoadCallback
{
    /**
     * 轮播中的位置
     */
    final int position;
    
    /**
     * 集合中的当前位置
     */
    final int dataIndex;
    
    /**
     * 加载图片的控件
     */
    final ImageView imageView;
    
    final HomeFragmentLoadTask task;
    
    /**
     * 实例化实例
     * @param loadTask
     * @param position
     * @param dataIndex
     * @param imageView
     */
    HomeFragmentImageCallback(HomeFragmentLoadTask loadTask,final int position,final int dataIndex,final ImageView imageView)
    {
        task = loadTask;
        this.position = position;
        this.dataIndex = dataIndex;
        this.imageView = imageView;
    }
    
    @Override
    public final void onImageLoaded()
    {
        // The news item is read again from the fragment's list when the image arrives, so
        // newsItems must still hold the same item at dataIndex.
        task.fragment.advertControl.setViewText(this.position, ((HomeNews)task.fragment.newsItems.get(this.dataIndex)).getReportTag());
        boolean top = ((HomeNews)task.fragment.newsItems.get(this.dataIndex)).getTopFlag() != 0;
        task.fragment.advertControl.setViewTop(this.position, top);
        task.fragment.advertControl.setHeadView(this.position, this.imageView);
    }
}
