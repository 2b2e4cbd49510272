/*
 * Ends a recording when the finger lifts. If a long press armed voiceEnabled, it stops the
 * recorder, then either rejects a clip under two seconds or sends the recorded file through
 * ChatInputHolder as a subtype-3 message.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.VoiceRecorder;

import java.util.HashMap;

class VoiceReleaseTouchListener
  implements View.OnTouchListener
{
  final ChatInputHolder holder;

  VoiceReleaseTouchListener(ChatInputHolder holder)
  {
    this.holder = holder;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    // 1: ACTION_UP, stop recording and send the voice
    case 1:
      if (this.holder.voiceEnabled)
      {
        // Cleared first so that a second up event cannot send the same clip.
        this.holder.voiceEnabled = false;
        long currentTime = System.currentTimeMillis();
        VoiceRecorder.getInstance().stopRecording();
        // Measured from the long-press stamp. For example, 1500 ms shows a too-short toast and
        // sends nothing, though recording has already stopped.
        if (currentTime - this.holder.lastClickTime < 2000L)
        {
          Toast.makeText(this.holder.activity, "发送的语音时间太短！", Toast.LENGTH_SHORT).show();
          return false;
        }
        String voicePath = VoiceRecorder.getInstance().getCurrentFilePath();
        HashMap map = ChatInputHolder.buildMediaArgs(voicePath);
        ChatInputHolder.sendMessage(this.holder, "语音", map, 3);
      }
      break;
    default:
      break;
    }
    return false;
  }
}
