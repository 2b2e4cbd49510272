/*
 * Receives the untyped list a loading task delivers when it finishes.
 */
package cn.com.pelrara.publicinspect.law;

import java.util.List;

public interface LawListCallback{
	public void onLawListLoaded(List items);
}
