/*
 * Download-failure listener bound to a NearByCGJiguanAdapter; each failure shows one short toast
 * and changes no other state.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.multimedia.DownloadFailListener;

final class DownloadFailureHandler implements DownloadFailListener {
    /**
     * Held for the listener's whole life, only to supply the toast's context.
     */
    final NearByCGJiguanAdapter adapter;

    DownloadFailureHandler(NearByCGJiguanAdapter nearbycgjiguanadapter) {
        adapter = nearbycgjiguanadapter;
    }

    @Override
    public final void onFailure() {
        // The toast is shown in the adapter's context.
        Toast.makeText(adapter.context, "\u4E0B\u8F7D\u591A\u5A92\u4F53\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }
}
