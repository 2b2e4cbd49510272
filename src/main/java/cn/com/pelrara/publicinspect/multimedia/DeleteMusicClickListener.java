/*
 * Handles the confirm button of a delete dialog by walking the activity's selectedFiles map, whose
 * values are full paths. Each file that is not in use is removed from the external audio media
 * store and then from disk. Once every entry is processed, the activity leaves delete mode,
 * reloads its list and redraws the rows.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

final class DeleteMusicClickListener implements DialogInterface.OnClickListener
{
    DeleteMusicClickListener(MusicPickerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i){
        Iterator iterator = activity.selectedFiles.entrySet().iterator();
        
        Map.Entry entry;
        do{ 
         if(!iterator.hasNext())
         {
             activity.deleteMode = false;
             activity.refreshList();
             activity.getListView().invalidateViews();
             return;
         }
         entry = (Map.Entry)iterator.next();
         String strFullPath = (String)entry.getValue();         
         // MultimediaInfo.isFileUnused gates each deletion. The first path still in use stops the
         // loop with a toast and returns, so entries handled before it stay deleted while
         // deleteMode stays on and the list is not refreshed.
         if(MultimediaInfo.isFileUnused(strFullPath)){
             // Errors from the row delete or the file delete are only logged, and the loop moves
             // on to the next entry.
             try
             {
                 activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { strFullPath });
                 File file = new File(strFullPath);
                 file.delete();
             }
             catch(SQLiteException sqliteexception)
             {
                 LogUtil.logErrorWithException("MusicPicker","删除录音", sqliteexception);
             }
             catch(Exception e)
             {
                 LogUtil.logErrorWithException("MusicPicker","删除录音", e);
             }
         }else{
             Toast.makeText(activity, "此声音正在上传，暂时无法删除", Toast.LENGTH_LONG).show();
             return;
         }
        } while (true);       
    }
    

    private final MusicPickerActivity activity;
}
