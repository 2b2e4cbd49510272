package cn.com.pelrara.publicinspect.home;

/**
 * 新闻动作类型(newsAction 的 actionType)。与 HomeNewsDAO.setNewsStat 的类型一致：0 赞，1 阅读。
 */
public final class NewsActionType
{
	/** 赞 */
	public static final int PRAISE = 0;
	public static final int ACTION_PRAISE = PRAISE;
	/** 阅读 */
	public static final int READ = 1;
	public static final int ACTION_READ = READ;

	private NewsActionType()
	{
	}
}
