package cn.com.pelrara.publicinspect;

/**
 * 保留类型2
 */
public final class ReservedTypeTwo
{
}
