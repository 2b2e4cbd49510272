package cn.com.pelrara.publicinspect.vote;

import cn.com.pelrara.publicinspect.PublicInspectApp;

/**
 * Shared state for the vote list adapters. Once a bar has been measured, barWidth is overwritten
 * with that width.
 */
public final class VoteAdaptor {
	// Fallback width of the vote bars until a bar background has been measured
	public static int  barWidth= (int) (PublicInspectApp.getScreenWidth()*0.8);
}
