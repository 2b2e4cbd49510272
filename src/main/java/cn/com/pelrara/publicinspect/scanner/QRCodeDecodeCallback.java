package cn.com.pelrara.publicinspect.scanner;

import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Decodes each preview frame (NV21: its first width*height bytes are the luminance) as a QR code;
 * a frame with no readable code leaves the scan running.
 */
final class QRCodeDecodeCallback implements Camera.PreviewCallback {
	final QRCodeScanerFragment fragment;
	private final QRCodeReader reader = new QRCodeReader();

	QRCodeDecodeCallback(QRCodeScanerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
					size.width, size.height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			fragment.onDecoded(result.getText());
		} catch (ReaderException e) {
			// 本帧中没有可识别的二维码，继续扫描
		} finally {
			reader.reset();
		}
	}
}
