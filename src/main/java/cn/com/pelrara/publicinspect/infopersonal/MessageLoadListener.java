/*
 * Lets the step-loading list view fetch and append further message pages. loadItems sets the
 * controller's loading flag and fetches the page for a start index through
 * MessageCacheUtil.fetchMessages. appendItems merges the returned list into the view's message
 * list. It clears that flag only for a non-empty list handled without error.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.StepLoadEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息加载监听器
 */
final class MessageLoadListener implements StepLoadEvents {

    /** 所属消息加载器 */
    final MessageLoader loader;

    /**
     * MessageLoadListener构造函数
     *
     * @param loader 所属加载器
     */
    MessageLoadListener(final MessageLoader loader) {
        this.loader = loader;
    }


    /**
     * 添加消息
     * @param obj 消息对象
     * @return 是否成功
     */
    @Override
    public final boolean appendItems(final Object obj) {
        boolean result = false;
        if (obj != null) {
            try {
                ArrayList items = (ArrayList) obj;

                // An empty page returns false and leaves controller.loading true.
                if (items.size() <= 0) {
                    return false;
                }
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        // Items already present by equals are skipped, so a page fetched twice
                        // does not add duplicate rows.
                        if (!loader.controller.view.getMessages()
                                .contains(items.get(i))) {
                            loader.controller.view.getMessages().add(
                                    items.get(i));
                        }
                    }
                }

                loader.controller.loading = false;
            } catch (Exception e) {
                // Errors are only logged, and result is still set to true below for any non-null
                // input.
                LogUtil.logErrorWithException("[MyMessageDAO]",
                        new StringBuilder().append("[DealLoadResult]")
                                .append(e.getMessage()).toString(), e);
            }
            result = true;
        }
        return result;
    }

    /**
     * 加载消息
     * 
     * @param startIndex
     *            起始Index
     * @param length
     *            加载消息长度
     */
    @Override
    @SuppressWarnings( {"rawtypes"} )
    public final Object loadItems(final int startIndex, final int length) {
        List items = null;
        loader.controller.loading = true;
        try {
            if (AppConfig.isMapOpened()) {
                items = new ArrayList();
            } else {
                // startIndex is passed as fetchMessages' curPage, so 11 requests page 2 of 10
                // records.
                items = MessageCacheUtil.fetchMessages(startIndex, loader.cellPhone, loader.controller.cacheKey);
            }
        } catch (Exception e) {
            LogUtil.logErrorWithException("[MyMessageDAO]",
                    new StringBuilder().append("[LoadAction]")
                            .append(e.getMessage()).toString(), e);
        }
        // Returns null when the fetch failed or threw, and an empty list in map mode.
        return items;
    }

}
