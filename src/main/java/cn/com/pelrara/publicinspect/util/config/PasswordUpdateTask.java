/*
 * Runs PasswordUpdater.changePassword off the main thread and stores the returned table in the
 * fragment's resultMap. When the background work ends, it calls the fragment's update on the main
 * thread.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.os.AsyncTask;

final class PasswordUpdateTask extends AsyncTask
{

    PasswordUpdateTask(UpdatePasswordFragment fragment, PasswordUpdater passwordUpdater, int userId, String oldPassword, String newPassword)
    {
        super();
        this.fragment = fragment;
        this.updater = passwordUpdater;
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    final UpdatePasswordFragment fragment;
    final PasswordUpdater updater;
	final int userId;
	final String oldPassword;
	final String newPassword;
	
    @Override
    protected final Object doInBackground(Object params[])
    {
        // resultMap is null when the request returned nothing, so update must allow for that.
        fragment.resultMap = updater.changePassword(userId, oldPassword, newPassword);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        fragment.update();
    }
}
