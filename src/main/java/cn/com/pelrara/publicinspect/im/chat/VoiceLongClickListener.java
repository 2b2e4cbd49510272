/*
 * On a long press, starts voice recording, shows a red "preparing" status, and stamps the start
 * time that the release handler uses to reject short clips.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.graphics.Color;
import android.view.View;

import cn.com.pelrara.publicinspect.VoiceRecorder;

class VoiceLongClickListener
  implements View.OnLongClickListener
{
  final ChatInputHolder holder;

  VoiceLongClickListener(ChatInputHolder holder)
  {
    this.holder = holder;
  }

  public boolean onLongClick(View view)
  {
    this.holder.voiceStatusText.setText("正在准备中...");
    this.holder.voiceStatusText.setTextColor(Color.RED);
    this.holder.lastClickTime = System.currentTimeMillis();
    this.holder.voiceEnabled = true;
    VoiceRecorder.getInstance().startRecording();
    // Returning false leaves the long click unconsumed.
    return false;
  }
}
