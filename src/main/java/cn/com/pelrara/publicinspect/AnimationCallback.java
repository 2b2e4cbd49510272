package cn.com.pelrara.publicinspect;

/**
 * 语音播放的动画回调：开始播放时启动图片动画，播放结束或停止时停止动画
 */
public interface AnimationCallback {
	/** 开始播放 */
	void onStart();

	/** 播放结束或被停止 */
	void onStop();
}
