package cn.com.pelrara.publicinspect.home;

import android.view.View;

/**
 * Back button handler of the ranking list. It finishes the screen.
 */
class UserListBackListener
  implements View.OnClickListener
{
  final UserListActivity activity;

  UserListBackListener(UserListActivity paramUserListActivity)
  {
    this.activity = paramUserListActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
