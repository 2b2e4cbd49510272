/*
 * An empty final class with no fields, methods or declared constructors.
 */
package cn.com.pelrara.publicinspect.generalsearch;

public final class GeneralSearchConstants
{
}
