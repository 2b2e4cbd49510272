/*
 * Runs one recording session: it reads audio from AudioRecord, encodes it with MP3Recorder's
 * native calls and writes the result to the file at filePath. Progress and errors go to the
 * recorder's handler as empty messages: negative codes on failure paths, 1 on start, 3 and 4 on
 * pause and resume, and 2 at the end. The loop runs while the recorder's volatile flag is set. Two
 * nested finally blocks first release the audio record and then close the encoder.
 */
package cn.com.pelrara.util.mp3recorder;

import android.media.AudioRecord;
import android.os.Process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class RecordingThread extends Thread {
	RecordingThread(MP3Recorder paramMP3Recorder) {
		this.recorder = paramMP3Recorder;
	}

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		int bufferRead = 0;
		// A negative size means the parameters are unsupported, so the thread reports -1 and exits
		// before allocating anything.
		int bufferSize = AudioRecord.getMinBufferSize(recorder.sampleRate, 16,2);
		if (bufferSize < 0) {
			if (recorder.handler != null) {
				recorder.handler.sendEmptyMessage(-1);
			}
			return;
		}
		AudioRecord audioRecord = new AudioRecord(1, recorder.sampleRate, 16, 2,bufferSize * 2);
		// sampleRate times 10 shorts: at the 8000 rate that is 80000 shorts.
		short[] buffer = new short[recorder.sampleRate * 2 * 1 * 5];
		// For 80000 shorts this is 7200 + 80000 × 2 × 1.25 = 207200 bytes.
		byte[] mp3buffer = new byte[(int) (7200 + buffer.length * 2 * 1.25)];
		FileOutputStream output = null;
		try {
			// If the file cannot be opened, the record is released here because the finally blocks
			// below are not yet entered.
			output = new FileOutputStream(new File(recorder.filePath));
		} catch (FileNotFoundException e) {
			audioRecord.release();
			if (recorder.handler != null) {
				recorder.handler.sendEmptyMessage(-2);
			}
			return;
		}
		MP3Recorder.initEncoder(recorder.sampleRate, recorder.sampleRate);
		// Set only after the file is open and the encoder is initialized, so until this point
		// startRecording sees the flag still false.
		recorder.recording = true;
		recorder.paused = false;
		try {
			try {
				audioRecord.startRecording();
			} catch (IllegalStateException e) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
				if (recorder.handler != null) {
					recorder.handler.sendEmptyMessage(-3);
				}
				return;
			}
			try {
				if (recorder.handler != null) {
					recorder.handler.sendEmptyMessage(1);
				}
				int encodedSize;
				boolean pausing = false;
				while (recorder.recording) {
					if (recorder.paused) {
						if (!pausing) {
							recorder.handler.sendEmptyMessage(3);
							pausing = true;
						}
						continue;
					}
					if (pausing) {
						recorder.handler.sendEmptyMessage(4);
						pausing = false;
					}
					// Reads at most bufferSize shorts per pass; a zero read loops again and a
					// negative one ends the session with -4.
					bufferRead = audioRecord.read(buffer, 0, bufferSize);
					if (bufferRead < 0) {
						if (recorder.handler != null) {
							recorder.handler.sendEmptyMessage(-4);
						}
						break;
					}
					if (bufferRead == 0) {
						continue;
					}
					// The same buffer is passed as both sample arrays.
					encodedSize = MP3Recorder.encode(buffer, buffer, bufferRead,mp3buffer);
					if (encodedSize < 0) {
						if (recorder.handler != null) {
							recorder.handler.sendEmptyMessage(-5);
						}
						break;
					}
					if (encodedSize == 0) {
						continue;
					}
					try {
						output.write(mp3buffer, 0, encodedSize);
					} catch (IOException e) {
						if (recorder.handler != null) {
							recorder.handler.sendEmptyMessage(-6);
						}
						break;
					}
				}
				// Reached after a stop or after any break, so whatever the encoder still holds is
				// written before the file is closed.
				bufferRead = MP3Recorder.flush(mp3buffer);
				if (bufferRead < 0) {
					if (recorder.handler != null) {
						recorder.handler.sendEmptyMessage(-5);
					}
				}
				if (bufferRead > 0) {
					try {
						output.write(mp3buffer, 0, bufferRead);
					} catch (IOException e) {
						if (recorder.handler != null) {
							recorder.handler.sendEmptyMessage(-6);
						}
					}
				}
				try {
					output.close();
				} catch (IOException e) {
					if (recorder.handler != null) {
						recorder.handler.sendEmptyMessage(-7);
					}
				}
			} finally {
				// Runs even when startRecording fails, but that path returns before message 2 is
				// sent. A record that never started throws on stop, and is released all the same.
				try {
					audioRecord.stop();
				} catch (IllegalStateException e) {
				}
				audioRecord.release();
			}
		} finally {
			// Runs after the audio record is released, on every path including the early return,
			// and clears the flag so startRecording can launch again.
			MP3Recorder.close();
			recorder.recording = false;
		}
		// Sent after normal stops and after errors that broke out of the loop, but not after a
		// failed start.
		if (recorder.handler != null) {
			recorder.handler.sendEmptyMessage(2);
		}
	}

	final MP3Recorder recorder;
}
