/*
 * Packet with type code 9 that carries an update type ut and string fields for content, a show-tip
 * value, a tip text, a version code and a version name. Unlike the flags in the other packets,
 * which are built from booleans, ist is passed through as a raw string by its getter and setter,
 * so callers choose what it holds.
 */
package cn.com.im.socketlibrary.packet;

public class UpdatePacket extends BasePacket {
	
    private static final long serialVersionUID = 8898977829792007353L;
    
    private int ut = 0;          //更新类型
	private String ct = null;			//更新的内容
	private String ist = null;			//是否强制显示
	private String tip = null;
	/**
	 * Kept as a string; this class does no numeric parsing of it.
	 */
	private String vc = null;
    private String vn = null;

	public UpdatePacket(int updateType) {
		super(9);
		ut = updateType;
	}
	
	public int getUpdateType(){
		return this.ut;
	}
	
	public void setUpdateType(int updateType){
		this.ut = updateType;
	}

	/**
	 * 是否更新的时候强制提示
	 */
	public String getIsShowTip(){
		return this.ist;
	}
	
	/**
	 * 更新的时候是否强制提示
	 */
	public void setIsShowTip(String isShowTip){
		this.ist = isShowTip;
	}

	public String getContent() {
		return ct;
	}

	public void setContent(String content) {
		this.ct = content;
	}

    public String getVersionCode() {
        return vc;
    }

    public void setVersionCode(String versionCode) {
        this.vc = versionCode;
    }

    public String getVersionName() {
        return vn;
    }

    public void setVersionName(String versionName) {
        this.vn = versionName;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
