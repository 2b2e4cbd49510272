/*
 * Public, behaviour-free holder for the views of one chat row plus a showAvatar switch; other code
 * reads and writes the fields directly, and DownloadFailCallback treats progressBar as possibly
 * null.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.im.add.AddMessageHolder;

public final class ChatItemHolder {
    public View rootView;
    public TextView timeText;
    public ImageView avatarImage;
    public TextView titleText;
    public View voiceLayout;
    public TextView durationText;
    public TextView contentText;
    public ImageView mediaImage;
    public View bubbleView;
    public ImageView resendImage;
    public ImageView statusImage;
    public ProgressBar progressBar;
    public View failLayout;
    public AddMessageHolder memberView;
    public View selectView;
    /**
     * Defaults to true, so the avatar is shown unless some code clears this flag.
     */
    public boolean showAvatar = true;
    public TextView subtitleText;
}
