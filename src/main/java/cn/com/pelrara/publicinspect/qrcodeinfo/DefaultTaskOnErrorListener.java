/*
 * Download failure callback for the QR code fragment; it shows a short toast.
 */
package cn.com.pelrara.publicinspect.qrcodeinfo;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.multimedia.DownloadFailListener;

/**
 * 二维码下载失败：提示用户
 */
final class DefaultTaskOnErrorListener implements DownloadFailListener {
	final QRCodeInfoFragment fragment;

	DefaultTaskOnErrorListener(QRCodeInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure() {
		// A detached fragment has no activity to show a toast in, so in that case the failure is
		// dropped silently.
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), "获取二维码失败", Toast.LENGTH_SHORT).show();
		}
	}
}
