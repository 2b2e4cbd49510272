package cn.com.pelrara.publicinspect.qrcodeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The QR code page that a city configuration names as a tab: the server's QR image of the app's download, shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeInfoTest {
	/**
	 * Text encoded into the served image; decoding the shown bitmap must give exactly this string.
	 */
	private static final String DOWNLOAD = "http://127.0.0.1/download/publicinspect.apk";
	private StandIns standIns;
	/**
	 * The sample city, kept so setUp can edit its tab list by its code.
	 */
	private InspectorData.City city;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		city = Start.sampleCity(standIns.data);
		// qrTab opens the tab by this same index, so the two must match.
		standIns.data.tabs.get(city.code).set(4, new InspectorData.Tab(5, "二维码", "qrcodeinfo.QRCodeInfoFragment", "topbar_dial", "FRAGMENT"));
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	private Start.Screen qrTab() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		((MainActivity) screen.activity).switchTab(4);
		// Runs queued main-thread work for 500 ms of clock time before settle waits further.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		screen.settle(1500);
		return screen;
	}

	@Test
	public void theServersQrImageIsShownAndReadsAsTheDownloadAddress() throws Exception {
		// A 200 by 200 matrix gives one matrix cell per bitmap pixel in the loop below.
		BitMatrix matrix = new QRCodeWriter().encode(DOWNLOAD, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap made = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				made.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the served file keeps the exact pattern.
		made.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// the image in the server's download folder
		standIns.media.files.put("view/publicinspect/download/apk/publicinspect.png", bytes.toByteArray());

		Start.Screen screen = qrTab();

		assertTrue(screen.texts().toString(), screen.texts().contains("二维码"));
		// The cast assumes the view holds a BitmapDrawable; any other drawable fails the test with
		// a ClassCastException.
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.find("qrcodeimg")).getDrawable()).getBitmap();
		// Row-major ARGB ints, one per pixel, the layout RGBLuminanceSource reads.
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		// HybridBinarizer turns luminance into black and white before QRCodeReader looks for the
		// code.
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
		assertEquals(DOWNLOAD, read);
	}

	@Test
	public void noImageOnTheServerLeavesThePageEmptyWithANotice() throws Exception {
		Start.Screen screen = qrTab();

		assertNull(((ImageView) screen.find("qrcodeimg")).getDrawable());
		assertEquals("获取二维码失败", ShadowToast.getTextOfLatestToast());
	}
}
