package cn.com.pelrara.publicinspect;

/**
 * 保留类型1
 */
public final class ReservedTypeOne
{
}
