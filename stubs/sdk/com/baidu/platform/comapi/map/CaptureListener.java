// Stand-in for the Baidu map engine's CaptureListener: told when a screenshot of the map is in the
// base map's pixel buffer.
package com.baidu.platform.comapi.map;

public interface CaptureListener {
	void onCaptureFinished(boolean saved);
}
