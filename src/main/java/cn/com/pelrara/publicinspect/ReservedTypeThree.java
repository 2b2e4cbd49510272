package cn.com.pelrara.publicinspect;

/**
 * 保留类型3
 */
public final class ReservedTypeThree
{
}
