package cn.com.pelrara.publicinspect.radar;

/**
 * 雷达种类
 */
public enum RadarCategory {
	/**
	 * 城管机关
	 */
	JIGOU,
	/**
	 * 城管案件
	 */
	ANJIAN,
	/**
	 * 公共厕所
	 */
	CESUO,
	/**
	 * 停车场所
	 */
	TINGCHE,
	/***
	 * 便民生活
	 */
	BM_SHENGHUO,
    /***
     * 便民缴费
     */
	BM_JIAOFEI,

    /***
     * 便民家政
     */
	BM_JIAZHENG,

    /***
     * 便民美食
     */
	BM_MEISHI;
}
