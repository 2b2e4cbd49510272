package cn.com.pelrara.publicinspect.util.netaccess.resultresolve;

import java.util.List;

/**
 * 将服务器返回的结果串组装成业务对象列表
 */
public interface IBoListAssemler
{
	/**
	 * 解析结果串
	 * @param resStr 服务器返回的结果串
	 * @return 业务对象列表，解析失败时为null
	 */
	List<?> getBoList(String resStr);
}
