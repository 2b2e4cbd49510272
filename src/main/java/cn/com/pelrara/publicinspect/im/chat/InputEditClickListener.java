/*
 * On a tap of the input field, closes the add panel if it is open, resets the emoji panel, then
 * shows the voice button.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.view.View;

class InputEditClickListener
  implements View.OnClickListener
{
  final ChatInputHolder holder;

  InputEditClickListener(ChatInputHolder holder)
  {
    this.holder = holder;
  }

  public void onClick(View view)
  {
    if (this.holder.addPanelShown)
      ChatInputHolder.closeAddRow(this.holder);
    ChatInputHolder.resetEmojiPanel(this.holder);
    this.holder.showVoiceButton();
  }
}
