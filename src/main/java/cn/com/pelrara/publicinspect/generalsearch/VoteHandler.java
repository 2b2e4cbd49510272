/*
 * Handler that reports a dislike-vote result for the row held by its listener. what 0 shows a
 * failure toast, what 1 shows a success toast and updates the row, and other values change
 * nothing. Every case then passes the message on to Handler.handleMessage.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;

final class VoteHandler extends Handler
{

    VoteHandler(NearbyCaseAdaptor.BadVoteListener voteListener)
    {
        super();
        listener = voteListener;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;
        case 0:
            Toast.makeText(listener.adaptor.context, "\u70b9\u8e29\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(listener.adaptor.context, "\u8e29+1", Toast.LENGTH_SHORT).show();
            // The label shows the old count plus one; category -1 marks the row as disliked.
            String text=String.format("(%d)",listener.item.getFlag()+1);
            listener.item.setCategory(-1);
            // For example, getFlag 4 gives the text (5); the item's flag itself is not incremented
            // here.
            listener.viewHolder.badCountText.setText(text);
            // All four vote controls are made unclickable, so these views accept no further vote
            // clicks.
            listener.viewHolder.badCountText.setClickable(false);
		    listener.viewHolder.goodCountText.setClickable(false);
		    listener.viewHolder.goodLayout.setClickable(false);
		    listener.viewHolder.badLayout.setClickable(false);
		    // Each background is cleared before its resource is set. The good icon returns to its
		    // normal image and the bad icon shows its clicked image.
		    listener.viewHolder.goodIcon.setBackground(null);
		    listener.viewHolder.goodIcon.setBackgroundResource(R.drawable.good_normal);
		    listener.viewHolder.badIcon.setBackground(null);
		    listener.viewHolder.badIcon.setBackgroundResource(R.drawable.bad_clicked);
            break;
        }
        super.handleMessage(msg);
    }

    final NearbyCaseAdaptor.BadVoteListener listener;
}
