/*
 * Holds the file path, sample rate and shared flags for recording to an MP3 file, and declares the
 * native encoder calls that RecordingThread uses. startRecording launches a RecordingThread, which
 * sets the recording flag; stopRecording clears it, after which the thread flushes, closes and
 * finishes.
 */
package cn.com.pelrara.util.mp3recorder;

import android.os.Handler;

import cn.com.pelrara.publicinspect.LogUtil;

public class MP3Recorder {
	/**
	 * Volatile because stopRecording writes it from the caller's thread while RecordingThread
	 * polls it in its loop.
	 */
	volatile boolean recording = false;
	boolean paused = false;

	Handler handler;
	String filePath;
	int sampleRate;

	static {
		try {
			// Loaded once when the class is first used, before any native method can be called.
			System.loadLibrary("mp3lame");
		} catch (Exception e) {
			LogUtil.logError("[MP3Recorder]", "loadLibrary error: " + e.getMessage(), e);
		}
	}

	public MP3Recorder(String filePath) {
		this.filePath = filePath;
		this.sampleRate = 8000;
	}

	public static native void init(int sampleRate, int channelCount,
			int samplerate, int i, int encoding_quality);

	public static void initEncoder(int mSampleRate, int mSampleRate2) {
		// Passes both rates through and fixes the other three arguments at 1, 32 and 7.
		init(mSampleRate, 1, mSampleRate2, 32, 7);
	}

	public static native int encode(short[] short_array, short[] short_array2,
			int i, byte[] byte_array);

	public static native int flush(byte[] byte_array);

	public static native void close();

	public final void startRecording() {
		// The flag is set by the thread itself after it opens the file, not here.
		if (!recording) {
			new RecordingThread(this).start();
		}
	}

	public final void stopRecording() {
		// Only asks the loop to stop; the file is complete once message 2 reaches the handler.
		recording = false;
	}
}
