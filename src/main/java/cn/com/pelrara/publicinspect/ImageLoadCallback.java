/*
 * Set as an ImageView's tag, it is notified after a bitmap is shown.
 */
package cn.com.pelrara.publicinspect;

public interface ImageLoadCallback
{
	void onImageLoaded();
}
