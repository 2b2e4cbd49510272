package cn.com.im.socketclient.im.config;

/**
 * 客户端连接配置
 */
public class ClientConfig {
	private String userID;
	private String userName;
	private String password;
	
	/**
	 * Stays null until setServerHost is called, so getServerHost can return null.
	 */
	private String serverHost = null;
	private int serverPort = 5222;
	private boolean isDebug = true;//debug模式
	private int idleMax = 45; //最大空闲数(秒)
	
	private boolean isUseOnOfflineManager = false;
	/**
	 * Both timeouts are static, so one value is shared by every ClientConfig instance.
	 */
	private static int packetReplyTimeout = 30 * 1000; // 30 seconds
	private static int connectTimeout = 10 * 1000;//连接服务器超时判定
	
	private static int packetCollectorSize = 5000;//接收包队列容量
	
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
     * Sets the host name of the server to connect to.
     *
     * @param serverHost the name of the server; must not be null or empty.
     */
    public void setServerHost(String serverHost) {
        // Only null and the exact empty string are rejected; a string of spaces is stored.
        if (serverHost == null || "".equals(serverHost)) {
            throw new IllegalArgumentException();
        }
        this.serverHost = serverHost;
    }

    /**
     * Returns the host name of the server to connect to.
     *
     * @return the name of the server to connect to.
     */
    public String getServerHost() {
        return serverHost;
    }
    
    public void setServerPort(int serverPort) {
    	// Zero and negatives throw, but there is no upper bound, so 70000 is stored as given.
    	if(serverPort <= 0){
    		throw new IllegalArgumentException();
    	}
        
        this.serverPort = serverPort;
    }
	
	public int getServerPort() {
		return serverPort;
	}
	
	public boolean isUseOnOfflineManager() {
		return isUseOnOfflineManager;
	}

	public void setIsUseOnOfflineManager(boolean isUseOnOfflineManager) {
		this.isUseOnOfflineManager = isUseOnOfflineManager;
	}
	
	 /**
     * Sets the amount of milliseconds to wait for a reply packet from
     * the server. Values outside the allowed range fall back to 30 seconds.
     * 
     * @param packet_timeout the timeout in milliseconds
     */
    public static void setPacketReplyTimeout(int packet_timeout) {
		// Both bounds are exclusive: 20000 is kept, but 5000 or 60000 becomes 30000.
		if (packet_timeout <= 5 * 1000 || packet_timeout >= 60 * 1000){
			packetReplyTimeout = 30 * 1000;
		} else {
			packetReplyTimeout = packet_timeout;
		}
	}
	
	public static int getPacketReplyTimeout() {
		if (packetReplyTimeout <= 0) {
			packetReplyTimeout = 30 * 1000;
		}
		return packetReplyTimeout;
	}
	
	public static int getConnectTimeout() {
		// This uses the same exclusive 5 to 60 second window, but the fallback is 10 seconds. The
		// default of 10000 passes unchanged.
		if (connectTimeout <= 5 * 1000 || connectTimeout >= 60 * 1000){
			connectTimeout = 10 * 1000;
		}
		
		return connectTimeout;
	}
	
	public void setisDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
	
	public boolean isDebug() {
		return isDebug;
	}

	public int getIdleMax() {
		return idleMax;
	}

	/**
	 * No range check is made; the value is in seconds.
	 */
	public void setIdleMax(int idleMax) {
		this.idleMax = idleMax;
	}

	public static int getMaxReconnectTime () {
		return 600;
	}
	
	public static int getPacketCollectorSize() {
		return packetCollectorSize;
	}
	
	public static int getCodecMaxLine(){
		return 1048576;
	}
}
