/*
 * Contract for turning a server result string into a list of objects.
 */
package cn.com.pelrara.publicinspect;

import java.util.List;

/**
 * 服务器结果串（XML或JSON）到业务对象列表的解析器
 */
public interface DataParser {
	List parse(String data);
}
