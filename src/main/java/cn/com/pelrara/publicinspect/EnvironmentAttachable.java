/*
 * Records that attach themselves to an Environment under a meta key.
 */
package cn.com.pelrara.publicinspect;

/**
 * 可挂到统计环境 (Environment) 上的记录.
 */
public interface EnvironmentAttachable {

	void attachTo(Environment environment, String metaKey);
}
