/*
 * Activity that records an MP3 into the public Music directory, plays it back, and returns it as a
 * MediaStore Uri. The recording and playing flags plus recordFile decide which buttons are
 * enabled. startRecording creates a timestamped file and arms a timed stop, stopRecording ends
 * whichever of recording or playback is active, and deleteRecording resets the screen. OK inserts
 * the file into MediaStore and sets the result; delete, retake and cancel go through confirm
 * dialogs first.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.util.mp3recorder.MP3Recorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SoundRecorder extends Activity implements View.OnClickListener {
   
	/**
	 * Ends with a slash so a file name can be appended directly; it is resolved once, when the
	 * class loads.
	 */
	private static final String recordDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + "/";
	
	/**
	 * Null when there is no take; Delete, OK and Cancel branch on it, and stopRecording enables OK
	 * only when it is set.
	 */
	File recordFile;
	MP3Recorder mp3Recorder;
	/**
	 * Milliseconds from the chronometer base to the stop; used as the playback countdown length
	 * and the MediaStore duration.
	 */
	long recordedDuration;
	ImageView recordImage;
	TextView countDownView;
	Chronometer chronometer = null;
	TextView mediaNameView;
	ImageButton recButton;
	ImageButton stopButton;
	ImageButton playButton;
	ImageButton deleteButton;
	Button okButton;
	Button cancelButton;
	boolean recording = false;
	boolean playing = false;

	private TextView remarkView;
	private MediaPlayer mediaPlayer;
	private Handler handler = new Handler();
	private CountDownTimer playbackTimer;
	/**
	 * Posted by startRecording with a delay and removed by stopRecording, so it runs only if
	 * recording is not stopped within that delay.
	 */
	private Runnable stopRecordingTask = new RecordTimeoutTask(this);
	
	// 生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundrecorder);

		recordImage = (ImageView) findViewById(R.id.recorder_imgvRec);
	    remarkView = (TextView) findViewById(R.id.recorder_tvRemark);
		chronometer = (Chronometer) findViewById(R.id.recorder_chronometer);
		countDownView = (TextView) findViewById(R.id.recorder_tvCountDown);
		mediaNameView = (TextView) findViewById(R.id.recorder_tvMediaName);
		recButton = (ImageButton) findViewById(R.id.recorder_btnRec);
		stopButton = (ImageButton) findViewById(R.id.recorder_btnStop);
		playButton = (ImageButton) findViewById(R.id.recorder_btnPlay);
		deleteButton = (ImageButton) findViewById(R.id.recorder_btnDel);
		okButton = (Button) findViewById(R.id.recorder_btnOK);
		cancelButton = (Button) findViewById(R.id.recorder_btnCancel);

		recButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// Initial state: record is enabled, while stop, play and delete stay off because there is
		// no session or file yet.
		recordImage.setEnabled(false);
		recButton.setEnabled(true);
		stopButton.setEnabled(false);
		playButton.setEnabled(false);
		deleteButton.setEnabled(false);		
	    
		remarkView.setText("限时300秒");
		// Each chronometer tick flips the record image's enabled state, so it blinks once per
		// second while recording.
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				recordImage.setEnabled(!recordImage.isEnabled());
			}
		});
		
		// mkdir creates only the last path segment when the directory is missing.
		File fileRecordDir = new File(recordDirectory);
	    if(!fileRecordDir.exists()) {
	        fileRecordDir.mkdir();
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("SoundRecorder");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("SoundRecorder");
		PageTracker.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the recorder, the countdown and the player in case the activity is destroyed
		// mid-recording or mid-playback.
		if(mp3Recorder != null) {
			mp3Recorder.stopRecording();
			mp3Recorder = null;
		}
		if (playbackTimer != null) {
			playbackTimer.cancel();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// flag starts true, so Back is consumed even while recording or playing, when it does
		// nothing.
		boolean flag = true;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When idle, Back acts as Cancel, so the discard confirmation still guards an existing
			// recording.
			if(!recording && !playing) {
				cancelButton.performClick();
				flag = true;
			}
			break;
			
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		
		return flag;
	}
	
	
	// 界面事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recorder_btnRec: // 录制
			try {
				chronometer.setVisibility(View.VISIBLE);
				countDownView.setVisibility(View.GONE);
				// An existing file means a take exists; the user must confirm before
				// RetakeClickListener deletes it and starts again.
				if (recordFile != null && recordFile.exists()) {
					MessageBox.showConfirm(SoundRecorder.this, "重新开始录音？",
							new RetakeClickListener(this), null);
				} else {
					startRecording();
				}
			} catch(Exception e) {
				LogUtil.logErrorWithException("[SoundRecorder]", "[record]", e);
			}
			break;

		case R.id.recorder_btnStop: // 停止
			stopRecording();
			break;

		case R.id.recorder_btnPlay: // 播放
			try {
				chronometer.setVisibility(View.GONE);
				countDownView.setVisibility(View.VISIBLE);
				SimpleDateFormat mmssms = new SimpleDateFormat("mm:ss");
				// The first label is one second short, like every tick; a 12000 ms recording
				// starts by formatting 11000 ms.
				countDownView.setText(mmssms.format(recordedDuration - 1000)); // Countdown精度为1000
				playbackTimer = new PlaybackCountdownTimer(this, recordedDuration, mmssms);
				playbackTimer.start();
				// A new player is created for each play; stopRecording, onDestroy and the catch
				// below release it.
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(recordFile.getAbsolutePath());
				mediaPlayer.setLooping(false);
				mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				mediaPlayer.prepare();
				mediaPlayer.start();
				playing = true;

				// Record, play, OK and Cancel stay off during playback, which ends through Stop or
				// the completion listener calling stopRecording.
				stopButton.setEnabled(true);
				playButton.setEnabled(false);
				recButton.setEnabled(false);
				okButton.setEnabled(false);
				cancelButton.setEnabled(false);

				mediaNameView.setText("正在播放...");
			} catch(Exception e) {
				// On failure, cancels the timer and releases a partly set-up player; the playing
				// flag and the buttons are left unchanged.
				LogUtil.logErrorWithException("[SoundRecorder]", "[play]", e);
				if (playbackTimer != null) {
					playbackTimer.cancel();
				}
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
			break;

		case R.id.recorder_btnDel: // 删除
			if (recordFile != null) {
				MessageBox.showConfirm(v.getContext(), "确定删除录音？",
						new RecorderOkListener(this), null);
			}
			break;

		case R.id.recorder_btnOK: // 确定
			if (recordFile != null) {
				// If insertAudioIntoMediaStore fails, uri is null and the result is still
				// RESULT_OK.
				Uri uri = insertAudioIntoMediaStore(this,
						recordFile.getAbsolutePath(), recordedDuration); // insert
																			// into
																			// android
																			// system
				Intent data = new Intent();
				data.setData(uri);
				setResult(RESULT_OK, data);
			}
			finish();
			break;

		case R.id.recorder_btnCancel: // 取消
			// An existing file needs confirmation before leaving; with none, Cancel finishes at
			// once.
			if (recordFile != null) {
				MessageBox.showConfirm(v.getContext(), "确定放弃录音并退出？",
						new RecordDiscardListener(this), null);
			} else {
				finish();
			}
			break;
		}
	}

	final void startRecording() {
		try {
			// The file name is a yyyyMMddHHmmss timestamp, so two starts within the same second
			// resolve to the same path.
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String filePath = recordDirectory + timeStampFormat.format(new Date()) + ".mp3";
			recordFile = new File(filePath);
			recordFile.createNewFile();

			// Resetting the base makes the chronometer read zero and gives stopRecording its
			// reference for measuring the duration.
			chronometer.setBase(SystemClock.elapsedRealtime());

			recording = true;
			recButton.setEnabled(false);
			playButton.setEnabled(false);
			deleteButton.setEnabled(false);
			stopButton.setEnabled(true);
			okButton.setEnabled(false);
			cancelButton.setEnabled(false);
			mp3Recorder = new MP3Recorder(recordFile.getAbsolutePath());
			mp3Recorder.startRecording();
			chronometer.start();
			// 300500 ms is 300 s plus 0.5 s, matching the 300-second limit shown in the remark
			// text.
			handler.postDelayed(stopRecordingTask, 300500); // 延迟300秒停止录制
			mediaNameView.setText(recordFile.getName());
		} catch(Exception e) {
			LogUtil.logErrorWithException("[SoundRecorder]", "[recording]", e);
		}
	}
	
	final void stopRecording() {
		try {
			// Only one branch runs; when neither recording nor playing is set, only the OK and
			// Cancel updates below take effect.
			if (recording && mp3Recorder != null) {
				handler.removeCallbacks(stopRecordingTask); // 停止停止录制定时器
				mp3Recorder.stopRecording();
				// For example, a base of 10000 ms and a stop at 25500 ms give 15500 ms.
				recordedDuration = SystemClock.elapsedRealtime() - chronometer.getBase();
				recording = false;
				recButton.setEnabled(true);
				playButton.setEnabled(true);
				deleteButton.setEnabled(true);
				stopButton.setEnabled(false);
				mediaNameView.setText(recordFile.getName());
				chronometer.stop();
				recordImage.setEnabled(false);
			} else if (playing && mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				// Clearing playing lets Back act again and lets the next Play start fresh.
				playing = false;

				stopButton.setEnabled(false);
				recButton.setEnabled(true);
				playButton.setEnabled(true);
				mediaNameView.setText(recordFile.getName());
				chronometer.setVisibility(View.VISIBLE);
				countDownView.setVisibility(View.GONE);
				if (playbackTimer != null)
					playbackTimer.cancel();
			}
		} catch(Exception e) {
			LogUtil.logErrorWithException("[SoundRecorder]", "[stop]", e);
		}
		
		// Runs after either branch, and even after an exception, so Cancel is always re-enabled;
		// OK also needs a file.
		okButton.setEnabled(recordFile != null ? true : false);
		cancelButton.setEnabled(true);
	}

	// 删除录音并复位界面
	final void deleteRecording() {
		try {
			// Stops playback before the file it reads is deleted.
			if (playing) {
				stopRecording();
			}
			if (recordFile != null) {
				recordFile.delete();
				recordFile = null;
			}
			deleteButton.setEnabled(false);
			playButton.setEnabled(false);
			okButton.setEnabled(false);
			mediaNameView.setText("");
			chronometer.setBase(SystemClock.elapsedRealtime());
			chronometer.setVisibility(View.VISIBLE);
			countDownView.setVisibility(View.GONE);
			recordImage.setEnabled(false);
		} catch(Exception e) {
			LogUtil.logErrorWithException("[SoundRecorder]", "[delete]", e);
		}
	}

	
	// 音频写入系统多媒体库
	public static Uri insertAudioIntoMediaStore(Context ctx, String strPath, long duration) {
		// Looks the path up by _data. If it is absent, inserts a new audio row, asks the media
		// scanner to scan the file, and queries again. It then builds the Uri from column 0 of the
		// row, or returns null on any exception.
		Cursor cursor = null;
		Uri uri = null;
		
		try {
			cursor = ctx.getContentResolver().query( 
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
					null, 
					"_data=?", 
					new String[] { strPath }, 
					null);
			
			// A null cursor and an empty result both mean the path is not yet in MediaStore.
			if (cursor == null || !cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				File file = new File(strPath);
				values.put(MediaStore.Audio.Media.TITLE, file.getName());
				values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
				values.put(MediaStore.Audio.Media.SIZE, file.length());
				values.put(MediaStore.Audio.Media.DATA, strPath);
				values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
				values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
				// DATE_MODIFIED is stored in seconds, hence dividing the millisecond timestamp by
				// 1000.
				values.put(MediaStore.Audio.Media.DATE_MODIFIED, new File(strPath).lastModified() / 1000);
				values.put(MediaStore.Audio.Media.DURATION, duration);
				ctx.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				MediaScannerConnection.scanFile(ctx, new String[] { strPath }, null, new ScanCompletedListener());
				cursor.close();
				
				// Re-queries so the new row supplies its id the same way an existing row would.
				cursor = ctx.getContentResolver().query( 
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
						null, 
						"_data=?", 
						new String[] { strPath }, 
						null);
				cursor.moveToFirst();
			}
			
			uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
		} catch(Exception e) {
			LogUtil.logErrorWithException("[SoundRecorder]",
					"[insertPhotoIntoSystem]插入音频至系统多媒体库失败, strPath=" + strPath, e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return uri;
	}
}
