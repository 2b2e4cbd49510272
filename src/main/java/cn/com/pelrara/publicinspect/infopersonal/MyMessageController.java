/*
 * Holds the state shared by the message screen's view, loading task and load listener: context,
 * mode, cache key, the progress dialog and the loading and refreshing flags. loadMessages starts a
 * MessageLoader, which runs LoadMessagesTask and installs MessageLoadListener on the list view.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 我的消息控制类
 */
public final class MyMessageController {

    /** 非绑定模式 */
    public static int MODE_NONE = 0;
    /** 绑定模式 */
    public static int MODE_BOUND = 1;
    /** 消息总数 */
    public static int totalCount = 0;

    /** 当前消息所属activity */
    Context context = null;

    /**
     * refreshing is cleared by LoadMessagesTask after a silent load; loading is set by
     * MessageLoadListener.loadItems and cleared by appendItems.
     */
    protected boolean refreshing = false;
    protected boolean loading = false;
    /** 缓存key */
    String cacheKey = "";
    /** 消息列表视图 */
    MyMessageView view = null;
    /** 进度条 */
    protected ProgressDialog progressDialog = null;

    /** 当前模式 */
    int mode = 0;

    /**
     * 消息控制类构造函数
     *
     * @param context
     *            当前上下文
     * @param mode
     *            显示模式
     */
    public MyMessageController(final Context context, final int mode) {
        this.context = context;
        this.mode = mode;
        // The view is built here, so the context must be able to inflate layouts when the
        // controller is created.
        this.view = new MyMessageView(this.context);
    }

    /**
     * 获取消息列表视图
     *
     * @return 消息列表视图
     */
    public final MyMessageView getView() {
        return view;
    }

    /**
     * 修改缓存key
     *
     * @param cacheKey 缓存key
     */
    public final void setCacheKey(final String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * 获取登录手机号
     * @return 登录手机号
     */
    public static String getLoginPhone() {
        // 查询手机用户
        String loginCellPhone = null;
        InfoPersonalRepository personDAO = new InfoPersonalRepository();
        UserInfo info = personDAO.loadUserInfo();
        // Returns null when no user record is stored.
        if (info != null) {
            loginCellPhone = info.getCellPhone();
        }
        return loginCellPhone;
    }

    /**
     * 加载消息
     * @param curPage 当前页
     * @param cellPhone 手机号
     */
    public final void loadMessages(final int curPage, final String cellPhone) {
        MessageLoader loader = new MessageLoader(this, curPage, cellPhone);
        loader.execute2();
    }
}
