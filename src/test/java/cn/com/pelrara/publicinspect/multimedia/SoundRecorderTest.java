package cn.com.pelrara.publicinspect.multimedia;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class SoundRecorderTest {

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void aRecordingIsEncodedToMp3ThroughLame() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the microphone: a 440 Hz tone, delivered at the pace of an 8 kHz device
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int t;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, t++)
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 8000.0));
				try {
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		// as ReportMediaUtil.startSoundRecording opens it
		Start.Screen screen = Start.Screen.open(SoundRecorder.class, new Intent());
		SoundRecorder recorder = (SoundRecorder) screen.activity;

		screen.find("recorder_btnRec").performClick();
		Thread.sleep(1500);
		screen.find("recorder_btnStop").performClick();
		// the recording thread sees the stop on its next pass, flushes the encoder and closes the file
		Thread.sleep(1500);

		File mp3 = recorder.recordFile;
		byte[] bytes = Files.readAllBytes(mp3.toPath());
		assertTrue(mp3 + " " + bytes.length, bytes.length > 1000);
		// an MPEG audio frame: 11 sync bits, version 2 layer III at 8 kHz (0xFF 0xE3 / 0xF3)
		int frames = 0;
		for (int i = 0; i + 1 < bytes.length; i++)
			if ((bytes[i] & 0xff) == 0xff && (bytes[i + 1] & 0xe6) == 0xe2)
				frames++;
		assertTrue("frames " + frames, frames > 10);
	}
}
