/*
 * Runnable that blocks until setRecording(true), then copies microphone audio into filePath until
 * recording is set false or a read fails. The lock object pairs the wait in run with the notify in
 * setRecording, while the volatile flag lets the capture loop see a stop request without locking.
 * Only raw sample bytes are written, with no header.
 */
package cn.com.pelrara.publicinspect;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音线程：从麦克风读取 8kHz 单声道 16位 PCM 数据写入文件，直到 setRecording(false)
 * （本工程没有 speex 编码库，文件中保存的是未压缩的 PCM 数据）
 */
final class AudioRecordTask implements Runnable {
	private static final String TAG = "[AudioRecordTask]";
	private static final int SAMPLE_RATE = 8000;

	private final String filePath;
	private volatile boolean recording;
	private final Object lock = new Object();

	AudioRecordTask(String filePath) {
		this.filePath = filePath;
	}

	public void setRecording(boolean recording) {
		synchronized (lock) {
			this.recording = recording;
			// Only a start notifies; a stop is seen by the capture loop polling the flag.
			if (recording) {
				lock.notifyAll();
			}
		}
	}

	public boolean isRecording() {
		return recording;
	}

	@Override
	public void run() {
		// 等待开始录音的通知
		synchronized (lock) {
			// The loop guards against spurious wakeups; if recording was set true before run
			// started, no wait happens.
			while (!recording) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					// Interrupted before starting, the task returns without creating a file.
					return;
				}
			}
		}

		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize returns a negative error code for unsupported settings; the fallback is
		// 8000 * 2 = 16000 bytes, about one second of 16-bit mono audio.
		if (bufferSize <= 0) {
			bufferSize = SAMPLE_RATE * 2;
		}
		AudioRecord audioRecord = null;
		FileOutputStream out = null;
		try {
			File file = new File(filePath);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			audioRecord.startRecording();
			byte[] buffer = new byte[bufferSize];
			while (recording) {
				// A negative result is an error code and ends recording; zero bytes just loop
				// again.
				int read = audioRecord.read(buffer, 0, buffer.length);
				if (read > 0) {
					out.write(buffer, 0, read);
				} else if (read < 0) {
					break;
				}
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "录音失败:" + filePath, e);
		} finally {
			// Reset so isRecording also reports false after an exception or a read error.
			recording = false;
			if (audioRecord != null) {
				try {
					// stop can throw if recording never started, and release must still run.
					audioRecord.stop();
				} catch (Exception e) {
				}
				audioRecord.release();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
