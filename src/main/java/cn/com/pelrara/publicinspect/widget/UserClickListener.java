/*
 * Callback receiving the view that a user clicked.
 */
package cn.com.pelrara.publicinspect.widget;

import android.view.View;

public interface UserClickListener {
	void OnUserClick(View view);
}
