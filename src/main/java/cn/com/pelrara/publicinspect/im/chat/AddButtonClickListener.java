/*
 * Forwards every tap to ChatInputHolder.toggleAddPanel, passing the holder given at construction.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.view.View;

class AddButtonClickListener
  implements View.OnClickListener
{
  final ChatInputHolder holder;

  AddButtonClickListener(ChatInputHolder holder)
  {
    this.holder = holder;
  }

  public void onClick(View view)
  {
    ChatInputHolder.toggleAddPanel(this.holder);
  }
}
