/*
 * Download success callback that hands control back to the QR code fragment, which then shows the
 * downloaded image through showQrCode.
 */
package cn.com.pelrara.publicinspect.qrcodeinfo;

import cn.com.pelrara.publicinspect.multimedia.DownloadSuccessListener;

/**
 * 二维码下载成功：显示下载好的二维码图片
 */
final class DefaultTaskOnSuccessListener implements DownloadSuccessListener {
	final QRCodeInfoFragment fragment;

	DefaultTaskOnSuccessListener(QRCodeInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess() {
		fragment.showQrCode();
	}
}
