/*
 * Lists seven device orientations, including an unknown state and the face-up and face-down
 * states.
 */
package cn.com.pelrara.publicinspect;

/** 设备方向 */
public enum DeviceOrientation {
	UIDeviceOrientationUnknown,
	UIDeviceOrientationPortrait,
	UIDeviceOrientationPortraitUpsideDown,
	UIDeviceOrientationLandscapeLeft,
	UIDeviceOrientationLandscapeRight,
	UIDeviceOrientationFaceUp,
	UIDeviceOrientationFaceDown
}
