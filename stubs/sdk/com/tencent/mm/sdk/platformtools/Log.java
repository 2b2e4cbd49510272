// Stand-in for the Weixin (WeChat) SDK's com.tencent.mm.sdk.platformtools.Log: the SDK's logging
// helper, with only the calls the app makes. Each call writes through android.util.Log.
package com.tencent.mm.sdk.platformtools;

public final class Log
{
	private Log()
	{
	}

	/** Writes a debug line; a null message is written as "null". */
	public static void d(final String tag, final String msg)
	{
		android.util.Log.d(tag, String.valueOf(msg));
	}

	/** Writes an error line; a null message is written as "null". */
	public static void e(final String tag, final String msg)
	{
		android.util.Log.e(tag, String.valueOf(msg));
	}

	/** Writes a verbose line; a null message is written as "null". */
	public static void v(final String tag, final String msg)
	{
		android.util.Log.v(tag, String.valueOf(msg));
	}

	/** Writes a warning line; a null message (e.g. an exception without text) is written as "null". */
	public static void w(final String tag, final String msg)
	{
		android.util.Log.w(tag, String.valueOf(msg));
	}
}
