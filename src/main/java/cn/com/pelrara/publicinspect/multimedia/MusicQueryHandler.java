/*
 * Receives the cursor from an asynchronous content query for MusicPickerActivity, passes it to the
 * track adapter, ends the loading indicator and restores a saved list position.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

final class MusicQueryHandler extends AsyncQueryHandler
{
    public MusicQueryHandler(MusicPickerActivity activity, Context context) {
        super(context.getContentResolver());
        this.activity = activity;
    }

    final MusicPickerActivity activity;

    protected final void onQueryComplete(int i, Object obj, Cursor cursor)
    {
        // A finishing activity no longer takes the cursor, so it is closed here. Otherwise the
        // cursor goes to the adapter through changeCursor.
        if(!activity.isFinishing()){
            activity.adapter.setLoading(false);
            activity.adapter.changeCursor(cursor);
            activity.setProgressBarIndeterminateVisibility(false);
            // The saved list state and focus flag are used once and then cleared, so later query
            // results do not restore them again.
            if(activity.listState != null)
            {
                activity.getListView().onRestoreInstanceState(activity.listState);
                if(activity.listHasFocus)
                    activity.getListView().requestFocus();
                activity.listHasFocus = false;
                activity.listState = null;
            }
        }else{
            cursor.close();
        }
    }
}
