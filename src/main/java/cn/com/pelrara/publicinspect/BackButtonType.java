package cn.com.pelrara.publicinspect;

import android.view.View;

import java.util.List;

/**
 * 主界面底部导航按钮（城市配置中navis的一项）：ID、名称、图标、类型（页面或功能）、
 * 对应的页面类名（相对cn.com.pelrara.publicinspect）及其功能项列表
 */
public final class BackButtonType {

	/** 首页 */
	public static final int HOME = 1;
	/** 分类（综合查询） */
	public static final int SEARCH = 2;
	/** 我的案件 */
	public static final int CASE = 3;
	/** 个人中心 */
	public static final int PERSONAL = 4;
	/** 快速拨号 */
	public static final int DIAL = 5;
	/** 官方微博 */
	public static final int WEIBO = 6;
	/** 系统设置 */
	public static final int SETTING = 7;
	/** 更多 */
	public static final int MORE = 8;
	/** 微信公众号 */
	public static final int WEIXIN = 9;

	/** 首页对应的页面类名，作为默认页 */
	public static final String HOME_FUNCTION = "home.HomeFragment";

	/** 导航ID */
	private int navId;

	/** 名称 */
	private String navName = "";

	/** 页面类名 */
	private String className = "";

	/** 图标资源名 */
	private String drawableName = "";

	/** 图标资源ID */
	private int drawableId;

	/** “更多”列表中使用的图标资源ID，无则为0 */
	private int moreDrawableId;

	/** 类型 */
	private ItemType navType = ItemType.FRAGMENT;

	/** 功能项列表（ActionItem） */
	@SuppressWarnings("rawtypes")
	private List funcs;

	/** 是否显示返回按钮 */
	private boolean backEnabled;

	/** 可见性（View.VISIBLE等） */
	private int visibility = View.VISIBLE;

	/** 是否已放入“更多”列表 */
	private boolean moreItem;

	public BackButtonType() {
	}

	/**
	 * @param id 导航ID
	 * @param name 名称
	 * @param iconRes 图标资源ID
	 * @param type 类型
	 * @param function 页面类名
	 * @param items 功能项列表
	 * @param backEnabled 是否显示返回按钮
	 */
	@SuppressWarnings("rawtypes")
	public BackButtonType(int id, String name, int iconRes, ItemType type, String function, List items,
			boolean backEnabled) {
		this(id, name, iconRes, 0, type, function, items, backEnabled);
	}

	/**
	 * @param id 导航ID
	 * @param name 名称
	 * @param iconRes 图标资源ID
	 * @param moreIconRes “更多”列表中的图标资源ID
	 * @param type 类型
	 * @param function 页面类名
	 * @param items 功能项列表
	 * @param backEnabled 是否显示返回按钮
	 */
	@SuppressWarnings("rawtypes")
	public BackButtonType(int id, String name, int iconRes, int moreIconRes, ItemType type, String function,
			List items, boolean backEnabled) {
		this.navId = id;
		this.navName = name;
		this.drawableId = iconRes;
		this.moreDrawableId = moreIconRes;
		this.navType = type;
		this.className = function;
		this.funcs = items;
		this.backEnabled = backEnabled;
	}

	public int getNavId() {
		return navId;
	}

	public void setNavId(int navId) {
		this.navId = navId;
	}

	/** 同getNavId */
	public int getId() {
		return navId;
	}

	public String getNavName() {
		return navName;
	}

	public void setNavName(String navName) {
		this.navName = navName;
	}

	/** 同getNavName */
	public String getName() {
		return navName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/** 同getClassName */
	public String getFunction() {
		return className;
	}

	public String getDrawableName() {
		return drawableName;
	}

	public void setDrawableName(String drawableName) {
		this.drawableName = drawableName;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	/** 图标资源ID */
	public int getIconRes() {
		return drawableId;
	}

	public void setMoreDrawableId(int moreDrawableId) {
		this.moreDrawableId = moreDrawableId;
	}

	/** “更多”列表中使用的图标资源ID */
	public int getMoreIconRes() {
		return moreDrawableId;
	}

	public ItemType getNavType() {
		return navType;
	}

	public void setNavType(ItemType navType) {
		this.navType = navType;
	}

	/** 同getNavType */
	public ItemType getItemType() {
		return navType;
	}

	@SuppressWarnings("rawtypes")
	public List getFuncs() {
		return funcs;
	}

	@SuppressWarnings("rawtypes")
	public void setFuncs(List funcs) {
		this.funcs = funcs;
	}

	/** 同getFuncs */
	@SuppressWarnings("rawtypes")
	public List getItemList() {
		return funcs;
	}

	public boolean isBackEnabled() {
		return backEnabled;
	}

	public int getVisibility() {
		return visibility;
	}

	/**
	 * 标记为已放入“更多”列表
	 */
	public void markAsMoreItem() {
		this.moreItem = true;
	}
}
