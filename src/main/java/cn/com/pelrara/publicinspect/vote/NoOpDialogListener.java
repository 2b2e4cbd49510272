/*
 * Holds a VoteActivity reference and implements a dialog click listener whose onClick does nothing
 * when a button is pressed.
 */
package cn.com.pelrara.publicinspect.vote;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
{
  NoOpDialogListener(VoteActivity voteActivity)
  {
    this.activity = voteActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
  }

  private final VoteActivity activity;
}
