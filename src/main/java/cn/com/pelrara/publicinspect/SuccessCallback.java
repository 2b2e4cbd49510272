package cn.com.pelrara.publicinspect;

/**
 * 下载成功时的回调接口.
 */
public interface SuccessCallback
{
	/** 下载成功时的回调函数. */
	public void onSuccess();
}
