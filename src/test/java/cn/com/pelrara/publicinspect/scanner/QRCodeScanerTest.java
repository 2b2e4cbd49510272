/*
 * Runs the QR scanner tab under Robolectric. setUp puts the scanner fragment into the sample
 * city's fifth tab, and the test opens that tab. It then hands the shadow camera NV21 preview
 * frames it builds itself. A frame without a code must leave the preview running. A frame carrying
 * an encoded text must release the camera, clear the fragment's camera field and show the decoded
 * text. tearDown stops the StandIns that setUp started.
 */
package cn.com.pelrara.publicinspect.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The QR scanner that a city configuration names as a tab: the camera's frames are decoded and the code's text shown. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanerTest {
	/**
	 * frame() lays its bytes out for exactly this size, and the test sets the same preview size on
	 * the camera before it feeds any frame.
	 */
	private static final int W = 320, H = 240;
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		InspectorData.City city = Start.sampleCity(standIns.data);
		// Index 4 is the fifth tab, the same index the test later passes to switchTab.
		standIns.data.tabs.get(city.code).set(4, new InspectorData.Tab(5, "扫一扫", "scanner.QRCodeScanerFragment", "topbar_dial", "FRAGMENT"));
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/** A preview frame as the device's camera hands it over (NV21): the picture's luminance, then neutral colour. */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds W*H luminance bytes followed by W*H/2 interleaved chroma bytes, so
		// 320*240*3/2 = 115200. The fill value 128 leaves the chroma neutral, and the loop below
		// overwrites only the luminance plane.
		byte[] data = new byte[W * H * 3 / 2];
		java.util.Arrays.fill(data, (byte) 128);
		// The code is encoded as a square of H by H (240 by 240) modules. A null text gives no
		// matrix, so the frame stays uniformly light.
		BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, H, H,
				java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				// The square is centred horizontally with an offset of (320-240)/2 = 40. x=40 maps
				// to mx=0 and x=279 maps to mx=239; columns outside that range fail the bounds
				// check and stay light.
				int mx = x - (W - H) / 2;
				boolean dark = matrix != null && mx >= 0 && mx < H && matrix.get(mx, y);
				// 16 and 235 are the video-range black and white luma levels.
				data[y * W + x] = (byte) (dark ? 16 : 235);
			}
		return data;
	}

	@Test
	public void aCodeBeforeTheCameraIsReadAndItsTextShown() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		((MainActivity) screen.activity).switchTab(4);
		// Runs main-looper work posted within 500 ms of the tab switch before the screen settles.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		screen.settle(1500);
		QRCodeScanerFragment scanner = (QRCodeScanerFragment) ((MainActivity) screen.activity)
				.getSupportFragmentManager().findFragmentByTag("full");
		Camera camera = scanner.camera;
		Camera.Parameters parameters = camera.getParameters();
		// The camera must report the same size that frame() builds before any preview callback is
		// invoked.
		parameters.setPreviewSize(W, H);
		camera.setParameters(parameters);
		ShadowCamera shadow = Shadows.shadowOf(camera);
		assertTrue(shadow.isPreviewing());

		// a frame with no code in it: the scan goes on
		shadow.invokePreviewCallback(frame(null));
		// Undecodable input must not stop the preview or release the camera.
		assertTrue(shadow.isPreviewing());

		shadow.invokePreviewCallback(frame("城管热线 12319"));
		screen.settle(300);
		assertTrue(screen.texts().toString(), screen.texts().contains("城管热线 12319"));
		// After a successful read the fragment releases the camera and sets its field to null.
		assertTrue(shadow.isReleased());
		assertNull(scanner.camera);
		assertEquals("城管热线 12319", scanner.resultText.getText().toString());
	}
}
