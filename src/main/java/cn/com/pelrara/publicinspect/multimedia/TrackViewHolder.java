/*
 * Plain holder for one track row's views and a CharArrayBuffer, bound to the TrackListAdapter that
 * creates it. The constructor sets only the adapter, and every other field starts null.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.database.CharArrayBuffer;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class TrackViewHolder
{
    final MusicPickerActivity.TrackListAdapter adapter;
    TextView artistView;
    TextView titleView;
    ImageView albumArt;
    TextView durationView;
    CheckBox checkBox;
    CharArrayBuffer charBuffer;

    TrackViewHolder(MusicPickerActivity.TrackListAdapter adapter)
    {
        this.adapter = adapter;  
    }
    
}
