package cn.com.pelrara.publicinspect;

/**
 * 请求结果封装回调.
 */
public interface ResultCallback {
	/**
	 * 结果到来.
	 * 
	 * @param code
	 *            结果代码.
	 * @param data
	 *            结果数据.
	 */
	public void onResult(int code, Object data);
}
