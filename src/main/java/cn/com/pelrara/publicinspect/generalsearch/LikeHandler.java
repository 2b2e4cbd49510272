/*
 * Applies a like request's outcome to one case row: what 1 updates the count, icons and
 * clickability, what 0 shows a failure toast, and other codes do nothing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;

final class LikeHandler extends Handler {

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            //点赞成功后收到的消息，做点赞相应
            case 1:
                //提示保存成功
                 Toast.makeText(owner.adaptor.context, "赞+1", Toast.LENGTH_SHORT).show();


                //将赞的图标与数量对应显示
                String strCount = String.format("(%d)", owner.caseItem.getPriority()+1);
                // The display text is getPriority()+1 in parentheses, so priority 4 shows "(5)";
                // the category is then set to 1.
                owner.caseItem.setCategory(1) ;
                owner.holder.goodCountText.setText(strCount);

                //标记已经点赞
                owner.holder.badCountText.setClickable(false);
                // All four controls become unclickable, so this row's good and bad controls stop
                // responding.
                owner.holder.goodCountText.setClickable(false);


                //DOWN UP改变UI
                owner.holder.goodLayout.setClickable(false);
                owner.holder.badLayout.setClickable(false);
                owner.holder.goodIcon.setBackground(null);
                owner.holder.goodIcon.setBackgroundResource(R.drawable.good_clicked);
                owner.holder.badIcon.setBackground(null);
                owner.holder.badIcon.setBackgroundResource( R.drawable.bad_normal );
                break;

            case 0:
                //给用户进行提示
                Toast.makeText(owner.adaptor.context, "点赞失败！", Toast.LENGTH_SHORT).show();
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * The implicit Handler() binds to the constructing thread's Looper, so this handler must be
     * created on the UI thread for the view updates to be allowed.
     */
    LikeHandler(NearbyCaseAdaptor.LikeListener o){
        this.owner = o;
    }

    final NearbyCaseAdaptor.LikeListener owner;
}
