/*
 * Holds one point of interest as a Baidu map OverlayItem plus its descriptive fields. It also
 * turns a comma-separated media path string into MultimediaBO entries. makeMutiMediaBo reads
 * POIType and mediaPath, so both must be set before it is called. For each path it normalizes
 * separators, builds download and thumbnail request strings and a local cache path, and keeps only
 * entries whose cache file resolves inside the cache directory.
 */
package cn.com.pelrara.publicinspect.data;

import cn.com.pelrara.publicinspect.multimedia.MultimediaBO;
import cn.com.pelrara.publicinspect.util.constance.Directory;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublicPOIBO extends OverlayItem {
	/**
	 * Appended after HTTP_PREFIX and the media name to form the thumbnail request.
	 */
	public static final String THUMB_SUFFIX = ".thumb";
    /**
     * Query string placed before each normalized media name to form its download request.
     */
    public static final String HTTP_PREFIX = "product=11&reqType=downloadMedia&mediaName=";
	
	// 坐标点ID
	private String POIID;
	// 坐标点名称
	private String POIName;
	// 等级
	private int comparelevel;
	// 坐标的类型
	private int POIType;
	private double latitude;
	private double longitude;
	private String address;
	// 概要
	private String simpleDesp;
	// 详细信息
	private String detailDesp;
	// 所属部门
	private String belongTO;
	// 联系电话
	private String phoneNum;
	// 多媒体文件的文件名
	private String mediaPath;
	// 创建时间
	private String createTime;
	// 最后修改时间
	private String lastUpdateTime;
	// 兴趣点类型名称
	private String POITypeName;
	private List<MultimediaBO> photoLists;

	public PublicPOIBO(GeoPoint arg0, String arg1, String arg2) {
		super(arg0, arg1, arg2);
	}

	public PublicPOIBO() {
		// Uses the placeholder point (-1, -1) with an empty title and snippet, for objects that
		// are filled in later by setters.
		super(new GeoPoint(-1, -1), "", "");
	}

	public String getPOIID() {
		return POIID;
	}

	public void setPOIID(String pOIID) {
		POIID = pOIID;
	}

	public String getPOIName() {
		return POIName;
	}

	public void setPOIName(String pOIName) {
		POIName = pOIName;
	}

	public int getComparelevel() {
		return comparelevel;
	}

	public void setComparelevel(int comparelevel) {
		this.comparelevel = comparelevel;
	}

	public int getPOIType() {
		return POIType;
	}

	public void setPOIType(int pOIType) {
		POIType = pOIType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSimpleDesp() {
		return simpleDesp;
	}

	public void setSimpleDesp(String simpleDesp) {
		this.simpleDesp = simpleDesp;
	}

	public String getDetailDesp() {
		return detailDesp;
	}

	public void setDetailDesp(String detailDesp) {
		this.detailDesp = detailDesp;
	}

	public String getBelongTO() {
		return belongTO;
	}

	public void setBelongTO(String belongTO) {
		this.belongTO = belongTO;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		// Keeps only the first 10 characters, so a 19-character value is cut to its first 10.
		// Shorter values and null are stored unchanged.
		if (lastUpdateTime != null && lastUpdateTime.length() >= 10) {
			this.lastUpdateTime = lastUpdateTime.substring(0, 10);
		} else
			this.lastUpdateTime = lastUpdateTime;
	}

	public String getPOITypeName() {
		return POITypeName;
	}

	public void setPOITypeName(String pOITypeName) {
		POITypeName = pOITypeName;
	}

	public List<MultimediaBO> getPhotoLists() {
		return photoLists;
	}

	public void setPhotoLists(List<MultimediaBO> photoLists) {
		this.photoLists = photoLists;
	}

	public void makeMutiMediaBo() {
		// Any other type value leaves photoLists as it was.
		if (this.getPOIType() == 1 || this.getPOIType() == 2 || this.getPOIType() == 3) {
			List<MultimediaBO> mediaList = new ArrayList<MultimediaBO>();
			// mediaPath must be non-null here. Empty segments from doubled or trailing commas are
			// skipped below.
			String[] mediaArrzy = this.getMediaPath().split(",");
			for (int i = 0; i < mediaArrzy.length; i++) {
				if (mediaArrzy[i] != null && !mediaArrzy[i].equals("")) {
					MultimediaBO media = new MultimediaBO();
					media.setType(0);
					String s = mediaArrzy[i];
					String tempPath;
                    try {
                        // Runs of backslashes become one slash, then repeated slashes collapse.
                        // For example, two backslashes followed by two slashes end up as a single
                        // slash.
                        s = s.replaceAll("\\\\{1,}", "/");
                        tempPath = s.replaceAll("\\/{2,}","/");
                    }catch(Exception e){
                        // If a regex replacement throws, the raw segment is used.
                        tempPath = mediaArrzy[i];
                    }
					media.setHttpPath(HTTP_PREFIX + tempPath);
					media.setHttpThumbPath(HTTP_PREFIX + tempPath
							+ THUMB_SUFFIX);

					String localPath = Directory.CACHE_PATH + tempPath;
					// An entry whose cache path leaves the cache directory, such as one starting
					// with ../, is dropped entirely and gets no MultimediaBO.
					if (!isInsideCacheDir(localPath)) {
						continue;
					}
					media.setFile(localPath);

					media.setMediaName(tempPath);

					mediaList.add(media);
				}
			}
			this.photoLists = mediaList;
		}
	}

	private static boolean isInsideCacheDir(String localPath) {
		try {
			// Canonical paths resolve .. segments and links before they are compared. The
			// separator is appended so that a sibling folder sharing the prefix, such as cache2
			// beside cache, does not match. An IOException counts as outside.
			String base = new File(Directory.CACHE_PATH).getCanonicalPath();
			String target = new File(localPath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

}
