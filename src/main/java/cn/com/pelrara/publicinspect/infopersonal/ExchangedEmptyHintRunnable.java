/*
 * Runs on the UI thread once ExchangedLoadTask finishes and chooses the empty-list message from
 * CreditDelDao.totalCount.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;

/**
 * 加载结束后隐藏进度条，无数据时显示无记录或加载失败的提示
 */
final class ExchangedEmptyHintRunnable implements Runnable {
    final ExchangedLoadTask task;
    
    ExchangedEmptyHintRunnable(final ExchangedLoadTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        task.activity.progressBar.setVisibility(View.GONE);
        if(task.activity.exchangedList==null||task.activity.exchangedList.size()<=0){
            // totalCount changes only on a successful request, so 0 means the server reported no
            // records or no request has succeeded yet. Any other value with an empty list gives
            // the load-failed text.
            if(CreditDelDao.totalCount==0){
                task.activity.loadFailView.setText("您当前没有兑换记录。");
                task.activity.loadFailView.setVisibility(View.VISIBLE);
            }else{
                task.activity.loadFailView.setText("数据加载失败...");
                task.activity.loadFailView.setVisibility(View.VISIBLE);
            }            
        }
    }
}
