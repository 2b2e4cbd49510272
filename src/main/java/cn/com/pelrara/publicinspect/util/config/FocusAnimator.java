package cn.com.pelrara.publicinspect.util.config;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

/**
 * @brief 此类提供输入框得到焦点时的动画扩充效果
 * @details Context context: the Activity context which holds the
 *          EditText. EditText input: the input that gains focus. Animation
 *          animation: the animation played on focus.
 * 
 */
public final class FocusAnimator {
	Context context;
	EditText input;
	Animation animation;

	// 使视图获得焦点并播放动画
	static void access$3400(FocusAnimator animator, View view) {
		// Focus is requested first, then the animator's animation plays on the same view. That
		// view need not be the animator's input.
		view.requestFocus();
		view.startAnimation(animator.animation);
	}

}
