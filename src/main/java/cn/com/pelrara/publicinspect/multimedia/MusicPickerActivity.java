/*
 * Lists audio from the external media store in a multi-select list and, on OK, returns the chosen
 * files as a map from media id to path. The selection lives in selectedFiles: it survives
 * recreation through the saved instance state, and files missing on disk are dropped from it
 * before each query. MusicQueryHandler runs the query asynchronously, and TrackListAdapter draws
 * each row's check box from selectedFiles. The delete button asks for confirmation before
 * DeleteMusicClickListener acts.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 从系统音频库中选择声音文件（可多选），确定后以 EXTRA_SELECTED_AUDIOS 返回 id→路径 的映射；
 * 删除按钮删除所选录音。
 */
public class MusicPickerActivity extends ListActivity implements View.OnClickListener {
	/** 所选声音：HashMap<String, String>，键为音频库ID，值为文件路径 */
	public static final String EXTRA_SELECTED_AUDIOS = "selected_audios";
	/** 所选声音文件路径列表（FileMusicPickerActivity 返回） */
	public static final String EXTRA_SELECTED_PATHS = "selected_paths";

	/**
	 * bindView and onListItemClick look up columns by name, so every column they read must be in
	 * this projection. _ID also supplies the id that CursorAdapter passes to onListItemClick.
	 */
	static final String[] COLUMNS = new String[] { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };

	TrackListAdapter adapter;
	Parcelable listState;
	boolean listHasFocus;
	boolean deleteMode = false;
	/**
	 * Keys are media ids as strings. onListItemClick uses String.valueOf(id) and bindView uses the
	 * _ID string, and the two must match for toggles and check marks to agree.
	 */
	HashMap<String, String> selectedFiles = new HashMap<String, String>();
	private MusicQueryHandler queryHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.music_picker);
		((Button) findViewById(R.id.okayButton)).setOnClickListener(this);
		((Button) findViewById(R.id.cancelButton)).setOnClickListener(this);
		((Button) findViewById(R.id.delButton)).setOnClickListener(this);
		if (savedInstanceState != null) {
			listState = savedInstanceState.getParcelable("liststate");
			listHasFocus = savedInstanceState.getBoolean("focused");
			Serializable saved = savedInstanceState.getSerializable("selected");
			if (saved != null) {
				// The value was stored by onSaveInstanceState as this same HashMap.
				selectedFiles = (HashMap<String, String>) saved;
			}
		}
		adapter = new TrackListAdapter(this);
		setListAdapter(adapter);
		// With items unable to take focus, a tap on a row reaches onListItemClick instead of the
		// row's check box.
		getListView().setItemsCanFocus(false);
		queryHandler = new MusicQueryHandler(this, this);
		refreshList();
	}

	/** 重新查询音频库；已不存在的文件从所选中去掉 */
	void refreshList() {
		// Example: a picked recording that was deleted from disk since the last query is dropped
		// from the selection here.
		Iterator<Map.Entry<String, String>> it = selectedFiles.entrySet().iterator();
		while (it.hasNext()) {
			if (!new File(it.next().getValue()).exists()) {
				it.remove();
			}
		}
		// While loading is true, the adapter's isEmpty returns false, so the empty-list view stays
		// hidden until results arrive.
		adapter.setLoading(true);
		setProgressBarIndeterminateVisibility(true);
		// Token 0 with no selection, so every external audio entry is returned, sorted by title.
		queryHandler.startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				COLUMNS, null, null, MediaStore.Audio.Media.TITLE);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// CursorAdapter.getItem returns the cursor moved to that position, so it is read right
		// away.
		Cursor cursor = (Cursor) adapter.getItem(position);
		String key = String.valueOf(id);
		if (selectedFiles.containsKey(key)) {
			selectedFiles.remove(key);
		} else {
			selectedFiles.put(key, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
		}
		// Rebinds the visible rows so their check boxes show the toggled state.
		getListView().invalidateViews();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.okayButton:
			// With an empty selection the activity stays open and returns nothing.
			if (selectedFiles.isEmpty()) {
				Toast.makeText(this, "请选择至少选择一个声音文件", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra(EXTRA_SELECTED_AUDIOS, selectedFiles);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.cancelButton:
			finish();
			break;
		case R.id.delButton:
			if (selectedFiles.isEmpty()) {
				Toast.makeText(this, "请选择要删除的声音文件", Toast.LENGTH_SHORT).show();
				return;
			}
			// Set as the dialog opens, before the user confirms or cancels.
			deleteMode = true;
			new AlertDialog.Builder(this).setMessage("确定删除所选的声音文件？")
					.setPositiveButton("确定", new DeleteMusicClickListener(this))
					.setNegativeButton("取消", null).show();
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones onCreate reads back.
		outState.putParcelable("liststate", getListView().onSaveInstanceState());
		outState.putBoolean("focused", getListView().hasFocus());
		outState.putSerializable("selected", selectedFiles);
	}

	@Override
	protected void onDestroy() {
		// changeCursor(null) closes the current cursor before the activity goes away.
		adapter.changeCursor(null);
		super.onDestroy();
	}

	/** 声音列表：标题、演唱者、时长与勾选状态 */
	final class TrackListAdapter extends CursorAdapter {
		/**
		 * Starts true, so the first layout shows no empty-list message before the query returns.
		 */
		private boolean loading = true;
		private final LayoutInflater inflater;

		TrackListAdapter(Context context) {
			// Created with no cursor and no auto-requery. The query result supplies the cursor
			// later.
			super(context, null, false);
			inflater = LayoutInflater.from(context);
		}

		void setLoading(boolean loading) {
			this.loading = loading;
		}

		@Override
		public boolean isEmpty() {
			// 查询未完成时不显示空列表提示
			return !loading && super.isEmpty();
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = inflater.inflate(R.layout.music_picker_item, parent, false);
			TrackViewHolder holder = new TrackViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.line1);
			holder.artistView = (TextView) view.findViewById(R.id.line2);
			holder.durationView = (TextView) view.findViewById(R.id.duration);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			holder.albumArt = (ImageView) view.findViewById(R.id.play_indicator);
			// One buffer per row view, reused on each bind so copying the title does not create a
			// new String.
			holder.charBuffer = new CharArrayBuffer(100);
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TrackViewHolder holder = (TrackViewHolder) view.getTag();
			cursor.copyStringToBuffer(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE), holder.charBuffer);
			holder.titleView.setText(holder.charBuffer.data, 0, holder.charBuffer.sizeCopied);
			holder.artistView.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
			// DURATION is in milliseconds. Example: 185000 ms gives 185 s, shown as "3:05".
			long seconds = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000;
			holder.durationView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
			String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
			// Recycled rows get their check state set on every bind, from selectedFiles.
			holder.checkBox.setChecked(selectedFiles.containsKey(id));
		}
	}
}
