package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.PopupWindow;

/**
 * 周边搜索页面的弹出窗口(NearBySearchActivity 只持有其引用)
 */
final class ShowInterestListWindow extends PopupWindow {
}
