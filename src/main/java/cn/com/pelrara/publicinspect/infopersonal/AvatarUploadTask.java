/*
 * Uploads the activity's cropped avatar image in the background and reports the outcome in a
 * toast. doInBackground reads the crop path and the user's cell phone from the activity and turns
 * the server result into a Boolean. onPostExecute dismisses the activity's upload dialog on both
 * branches, then shows a success or failure message.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.multimedia.MediaUploader;

/**
 * 上传头像
 */
final class AvatarUploadTask extends AsyncTask
{
    final InfoPersonalDetailActivity activity;

    AvatarUploadTask(final InfoPersonalDetailActivity activity)
    {
        this.activity = activity;
    }

    protected final Object doInBackground(Object[] obj)
    {
        boolean uploadSuccessd = false;
        CommonResult uploadResult = MediaUploader.uploadHeadImage(activity.cropImagePath, activity.userInfo.getCellPhone());
        // A null result or any nonzero error code counts as failure. Only error code 0 is treated
        // as a successful upload.
        if(uploadResult != null && uploadResult.getErrorCode() == 0)
        {
            uploadSuccessd = true;
        }
        else
        {
            uploadSuccessd = false;
        }
        return Boolean.valueOf(uploadSuccessd);
    }

    protected final void onPostExecute(Object result)
    {
        if (((Boolean)result).booleanValue())
        {
            activity.uploadDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(),
                    "上传头像成功！", Toast.LENGTH_SHORT).show();
        }
        else
        {
            activity.uploadDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(),
                    "上传头像失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
