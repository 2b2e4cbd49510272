/*
 * Copies counts from a list of HomeNews into HomeNewsDAO.newsCache, creating a NewsStats for each
 * id that has none. A null list or null item is skipped. Any exception, such as an element that is
 * not a HomeNews, logs once and stops the remaining items.
 */
package cn.com.pelrara.publicinspect.home;

import cn.com.pelrara.publicinspect.LogUtil;

import java.util.List;

final class NewsStatsUpdater extends Thread {
    final List newsItems;

    NewsStatsUpdater(String str, List list) {
        super(str);
        newsItems = list;
    }

    @Override
    public final void run() {
        if (newsItems != null) {
            try {
                for (HomeNews obj : (List<HomeNews>) newsItems) {
                    if (obj != null) {
                        int id = obj.getId();
                        NewsStats info = (NewsStats) HomeNewsDAO.newsCache.get(id);
                        if (info == null) {
                            info = new NewsStats();
                        }
                        // readCount comes from the share count and goodCount from the praise
                        // count, matching how HomeNewsDAO maps those columns.
                        info.readCount = obj.getShareCount();
                        info.goodCount = obj.getPraiseCount();
                        HomeNewsDAO.newsCache.put(id, info);
                    }
                }

            } catch (Exception ex) {
                LogUtil.logError(HomeNewsDAO.TAG, "缓存新闻次数失败");
            }
        }
    }
}
