/*
 * Declares a final class in the radar package that has no members.
 */
package cn.com.pelrara.publicinspect.radar;

public final class RadarUtils {
}
