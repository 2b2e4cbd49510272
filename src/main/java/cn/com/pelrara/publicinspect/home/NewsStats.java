/*
 * Per-news read and like counts held in HomeNewsDAO.newsCache.
 */
package cn.com.pelrara.publicinspect.home;

public final class NewsStats
{
	int readCount;
	int goodCount;
	
	public final int getReadCount()
	{
		return readCount;
	}
	
	public final int getGoodCount()
	{
		return goodCount;
	}
}
