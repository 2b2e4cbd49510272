package cn.com.pelrara.publicinspect;

/**
 * 编码形式的工厂 (Thrift 的 SchemeFactory).
 */
public interface SchemeProvider {

	StructScheme getScheme();
}
