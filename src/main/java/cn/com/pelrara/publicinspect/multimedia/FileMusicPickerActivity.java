/*
 * Lists the .mp3 and .amr files in the public music directory, lets the user tick entries, and
 * returns the ticked paths as the activity result or deletes the ticked files. onCreate scans the
 * directory once and fills musicFiles, and the adapter holds that same list object, so removing a
 * file from musicFiles also removes its row. The adapter keeps a checkStates list of booleans that
 * runs parallel to that list by index. Clicks on row check boxes write into it, and getChecklist
 * turns it back into File objects for the OK and delete buttons.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FileMusicPickerActivity extends ListActivity implements View.OnClickListener{
    private List fileNames = null;
    private List filePaths = null;
	Button okayButton;
	Button deleteButton;
	Button cancelButton;
    private LinearLayout progressContainer;  
    List musicFiles = null;   
    TrackListAdapter adapter = null;
    List<String> selectedPaths = new ArrayList<String>();
	/**
	 * Resolved when the activity object is constructed, before onCreate runs.
	 */
	String musicDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC).toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
		setContentView( R.layout.music_picker );

        progressContainer = (LinearLayout)findViewById(R.id.progressContainer);  
		progressContainer.setVisibility ( View.GONE );

		okayButton = (Button) findViewById( R.id.okayButton );
		okayButton.setOnClickListener( this );
		
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener( this );
		
		deleteButton = (Button) findViewById(R.id.delButton);
		deleteButton.setOnClickListener(this);
		musicFiles = new ArrayList();
        setProgressBarIndeterminateVisibility(false);
        try{
			fileNames = new ArrayList();
			filePaths = new ArrayList();
			File[] files = new File(musicDir).listFiles();
			if ( files != null )
			{
				// Sorting before filtering means musicFiles, and therefore the list rows, keep the
				// comparator's order.
				Arrays.sort(files, new FileNameComparator(this));
				final int size = files.length;
				for( int i = 0; i < size; i++ )
				{
					File myFile = files[i];
					String name = myFile.getName();
					{
						// The test is a substring match anywhere in the name, not a suffix check,
						// so "a.mp3.bak" is accepted too.
						if ( name.contains(".mp3") || name.contains(".amr") )
						{
						    musicFiles.add(files[i]);
						}
						// These two lists get every directory entry, whatever its extension.
						fileNames.add(myFile.getName());
						filePaths.add(myFile.getPath());
					}
				}
			}
        }
        catch (Exception ex ) 
        {
        	ex.printStackTrace();
        }
		// The adapter is built even if the scan threw, in which case it shows whatever was
		// collected before the failure.
		adapter = new TrackListAdapter( this, musicFiles );
		ListView listView = getListView();
		listView.setVerticalScrollBarEnabled ( true );  
		listView.setItemsCanFocus(false);
		setListAdapter( adapter );
		listView.setTextFilterEnabled( true );
		listView.setSaveEnabled(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
		  case R.id.okayButton:
		  {
			// The selected paths are appended to the selectedPaths field, which is not cleared
			// between presses.
			boolean isChoosed = true;
		    List<File> list = adapter.getChecklist();
      		for ( int i = 0; i < list.size(); i++ ) 
      		{
      		    File file = list.get(i);
      		    String filePath = file.getPath();
      		    selectedPaths.add ( filePath );
      		}
      		if ( selectedPaths.size() == 0 )
      		{
      		    isChoosed = false;
      		    Toast.makeText(this, "请选择至少选择一个声音文件", Toast.LENGTH_SHORT).show();
      		}      		
      		if ( isChoosed ) {
      			Intent data = new Intent ();
				// The cast selects the putExtra(String, Serializable) overload, so the whole list
				// travels as one extra.
				data.putExtra( MusicPickerActivity.EXTRA_SELECTED_PATHS, (Serializable) selectedPaths );
				setResult( RESULT_OK, data );
      		}        		
		    // With a non-empty selection, control falls through into the cancel case and finish()
		    // delivers the RESULT_OK set above. Cancel on its own finishes without setResult, so
		    // the caller gets RESULT_CANCELED.
		    if ( !isChoosed ) return;
		  }
		  case R.id.cancelButton:
              finish();
		      break;
		  case R.id.delButton:
			  deleteSelected();
		      break;
		}
	}
	
	private void deleteSelected()
	{
		// getChecklist returns a new list, so removing entries from musicFiles inside the loop
		// does not disturb this iteration.
		List<File> list = adapter.getChecklist();
  		for ( int i = 0; i < list.size(); i++ ) 
  		{
  		    File file = list.get(i);
  		    file.delete();
  		    // File.equals compares paths, so this removes the matching row whether or not delete()
  		    // succeeded.
  		    musicFiles.remove(file);
    		adapter.notifyDataSetChanged();
  		}		
  		// 删除后列表已变化，勾选状态需按新列表重建
  		adapter.initCheckStates();
  		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Row i shows files.get(i), and its ticked state lives in checkStates.get(i), so both lists
	 * must keep the same length and order.
	 */
	class TrackListAdapter extends BaseAdapter 
	{
	    private Context context;
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	    List files;
		LayoutInflater inflater;
		List checkStates;
		
	    public TrackListAdapter( Context context, List myFiles ) 
	    {
	        super();
	        this.context = context;
	        this.files = myFiles;
	        inflater = LayoutInflater.from(context);
	        initCheckStates ();
	    }
	    private void initCheckStates ()
	    {
	    	// Every box starts unticked, and rebuilding after a deletion also clears any ticks
	    	// that survived it.
	    	checkStates = new ArrayList();
	        for( int i = 0; i < files.size(); i++ ) {
	        	checkStates.add(false);
	        }
	    }
		/**
		 * For example, checkStates [false, true, true] returns the files at positions 1 and 2.
		 */
		public List getChecklist() {
			List list = new ArrayList();
			for( int i = 0; i < checkStates.size(); i++ ) {
				boolean isChecked = (Boolean) checkStates.get(i);
				if ( isChecked ) {
					list.add ( files.get(i) );
				}
			}
			return list;
		}
	    @Override
	    public int getCount() {
	        return files.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return files.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The id is simply the row position, so it changes when earlier rows are deleted.
	        return position;
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	ViewHolder holder;
	    	// Inflated rows keep their looked-up child views in a tag, so recycled rows skip the
	    	// findViewById calls.
	    	if (convertView == null) {
	    		convertView = inflater.inflate(R.layout.music_picker_item, parent, false );
	    		holder = new ViewHolder(this);
	    		holder.line1 = (TextView) convertView.findViewById(R.id.line1);
	    		holder.line2 = (TextView) convertView.findViewById(R.id.line2);
	    		holder.duration = (TextView) convertView.findViewById(R.id.duration);
	    		holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
	    		holder.playIndicator = (ImageView) convertView.findViewById(R.id.play_indicator);
	    		holder.charBuffer = new CharArrayBuffer(100);
	    		convertView.setTag(holder);
	    	} else {
	    		holder = (ViewHolder) convertView.getTag();
	    	}
	    	// 复用的视图每次都要绑定当前行的监听和勾选状态
	    	holder.checkBox.setOnClickListener(new View.OnClickListener () {
				@Override
				public void onClick(View v) {
	            	CheckBox checkBox = (CheckBox) v;
	            	// Only user clicks reach this listener; the setChecked call below does not
	            	// fire it.
	            	checkStates.set( position, checkBox.isChecked() );
				}
	    	});
	    	holder.checkBox.setChecked((Boolean) checkStates.get(position));

	        File file = (File) getItem(position);
	        holder.line1.setText(file.getName());
	        Long modifyTime = file.lastModified();
	        // The second line shows the file's last-modified time in the format set on dateFormat.
	        holder.line2.setText(dateFormat.format(new Date(modifyTime)));
	        return convertView;
	    }
	}
}
