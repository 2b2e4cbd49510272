package cn.com.pelrara.publicinspect;

/**
 * 下载失败时的回调接口.
 */
public interface FailureCallback
{
	/** 下载失败时的回调函数. */
	public void onFailure();
}
