/*
 * Callback handed the "Law" item from an update check, or null.
 */
package cn.com.pelrara.publicinspect.update;

public interface RuleUpdateListener
{
	void onResult( UpdateItem item );
}
