/*
 * Source status of an error record; LEGIT is its only value.
 */
package cn.com.pelrara.publicinspect;

/**
 * 错误记录的来源状态.
 */
public enum ErrorStatus {
	LEGIT
}
