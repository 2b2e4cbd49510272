package cn.com.pelrara.publicinspect.home;

import android.view.View;

/**
 * Back button handler of the ranking list. It finishes the screen.
 */
class UserListActivity$1
  implements View.OnClickListener
{
  final UserListActivity activity;

  UserListActivity$1(UserListActivity paramUserListActivity)
  {
    this.activity = paramUserListActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
