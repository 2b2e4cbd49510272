/*
 * Refreshes one slot of the new home fragment's carousel once its image has loaded. It takes the
 * caption and top flag from newsItems at dataIndex and stores the loaded view at position. Both
 * indexes come from HomeNewFragmentLoadTask when the image request is made.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.ImageView;

import cn.com.pelrara.publicinspect.ImageLoadCallback;

final class HomeNewFragmentImageCallback
        implements ImageLoadCallback
{
    final int position;
    final int dataIndex;
    final ImageView imageView;
    final HomeNewFragmentLoadTask fragmentTask;
    
    HomeNewFragmentImageCallback(HomeNewFragmentLoadTask fragmentLoadTask,final int position,final int dataIndex,final ImageView imageView)
    {
        this.fragmentTask = fragmentLoadTask;
        this.position = position;
        this.dataIndex = dataIndex;
        this.imageView = imageView;
    }
    
    @Override
    public final void onImageLoaded()
    {
        // newsItems is read again at callback time, so the item at dataIndex must not have moved
        // since the request.
        this.fragmentTask.fragment.advertView.setViewText(this.position, ((HomeNews)this.fragmentTask.fragment.newsItems.get(this.dataIndex)).getReportTag());
        boolean top = ((HomeNews)this.fragmentTask.fragment.newsItems.get(this.dataIndex)).getTopFlag() != 0;
        this.fragmentTask.fragment.advertView.setViewTop(this.position, top);
        this.fragmentTask.fragment.advertView.setHeadView(this.position, this.imageView);
    }
}
