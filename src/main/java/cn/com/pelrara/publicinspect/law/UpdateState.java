package cn.com.pelrara.publicinspect.law;

/**
 * 法律法规更新状态定义
 *
 */
public enum UpdateState {
	/**
	 * These are the update states of the law and rule data.
	 */
	STATE_NORMAL,//未更新时
	STATE_DOWNING,//下载中
	STATE_UPDATING//正在更新
}
