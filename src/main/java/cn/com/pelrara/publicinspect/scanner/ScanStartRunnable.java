/*
 * Runnable whose run calls startScan on the scanner fragment it was built with.
 */
package cn.com.pelrara.publicinspect.scanner;

final class ScanStartRunnable implements Runnable {

	@Override
	public final void run() {
		this.fragment.startScan();
	}

	final QRCodeScanerFragment fragment;

	ScanStartRunnable(QRCodeScanerFragment fragment) {
		this.fragment = fragment;
	}
}
