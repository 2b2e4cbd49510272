/*
 * Declares an empty final class with no fields or methods.
 */
package cn.com.pelrara.publicinspect.law;

public final class LawPlaceholder {
}
