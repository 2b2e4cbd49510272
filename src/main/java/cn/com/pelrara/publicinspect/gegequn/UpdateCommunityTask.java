/*
 * Background task that sends the district, street and community ids chosen on the query screen to
 * the server, then reports the outcome. onPreExecute shows a cancelable progress dialog.
 * doInBackground loads the stored user info, overwrites the three ids from patrolBO and submits
 * it. onPostExecute dismisses the dialog and shows a message, saves the same ids locally only when
 * the reply is "0", and then finishes the activity.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;

final class UpdateCommunityTask extends AsyncTask
{
  final GeGeQunQueryActivity activity;
  ProgressDialog progressDialog;
  
  UpdateCommunityTask(GeGeQunQueryActivity activity)
  {
    super();
    this.activity = activity;
  }
  
  protected final Object doInBackground(Object aobj[])
  {
    InfoPersonalRepository infoPersonalRepository = new InfoPersonalRepository();
    UserInfo userInfo = infoPersonalRepository.loadUserInfo();
    // patrolBO's groupId, userId and status are used as the district, street and community ids, in
    // that order.
    userInfo.setDistrictId(activity.patrolBO.getGroupId());
    userInfo.setStreetId(activity.patrolBO.getUserId());
    userInfo.setCommunityId(activity.patrolBO.getStatus());
    return InfoPersonalRepository.submitCommunityInfo(userInfo);
  }
  
  protected final void onPostExecute(Object obj)
  {
    final String obj2 = (String)obj;
    
    // This relies on onPreExecute having created the dialog before the task ran.
    progressDialog.dismiss();
    
    if (obj2 != null)
    {
      // The reply codes are "0" for success and "1" for an unknown user. Any other reply, or null,
      // counts as failure.
      if ("0".equals(obj2))
      {
        Toast.makeText(activity, "更新社区信息成功", Toast.LENGTH_SHORT).show();
        // 服务端保存成功后更新本地保存的值
        InfoPersonalRepository infoPersonalRepository = new InfoPersonalRepository();
        UserInfo userInfo = infoPersonalRepository.loadUserInfo();
        userInfo.setDistrictId(activity.patrolBO.getGroupId());
        userInfo.setStreetId(activity.patrolBO.getUserId());
        userInfo.setCommunityId(activity.patrolBO.getStatus());
        InfoPersonalRepository repository = new InfoPersonalRepository();
        // The stored user info is reloaded and saved again, so the local copy changes only after
        // the server has accepted the ids.
        repository.saveUserInfo(userInfo);
      }
      else if ("1".equals(obj2))
      {
        Toast.makeText(activity, "用户不存在", Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(activity, "更新社区信息失败", Toast.LENGTH_SHORT).show();
      }
    }
    else
    {
      Toast.makeText(activity, "更新社区信息失败", Toast.LENGTH_SHORT).show();
    }
    // The activity is finished whatever the reply, including on failure or a null reply.
    activity.finish();
  }
  
  protected final void onPreExecute()
  {
    progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage("请稍候...");
    progressDialog.setCancelable(true);
    // Cancelling the dialog, for example with the back key, runs UpdateCancelListener.
    progressDialog.setOnCancelListener(new UpdateCancelListener(this));
    progressDialog.show();
  }
}
