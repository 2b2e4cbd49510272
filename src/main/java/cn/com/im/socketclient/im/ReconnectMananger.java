/*
 * Runs at most one daemon thread at a time. The thread waits, then calls connect() on its
 * SocketConnection, and repeats until the connection logs in, the network is reported off or the
 * thread is stopped. The synchronized control methods and the thread loop share isRunning, which
 * the loop checks before and after each wait.
 */
package cn.com.im.socketclient.im;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import cn.com.im.socketclient.im.config.ClientConfig;

import java.util.Random;

public class ReconnectMananger {
	static final Logger Log = LoggerFactory.getLogger(ReconnectMananger.class);
	private Thread reconnectionThread;

	boolean isRunning = false;
	SocketConnection connection;
	
	public ReconnectMananger(SocketConnection connection)
	{
		this.connection = connection;
	}

	private synchronized void reconnect(final boolean force){
		if(reconnectionThread == null || !reconnectionThread.isAlive()){
			isRunning = true;
			reconnectionThread = new Thread(){
				private boolean isFirstForForce = true;
				private int attempts = 0;
				private int randomBase = new Random().nextInt(5) + 4;
				// A forced start waits only 1 second the first time. Otherwise the wait is
				// randomBase, fixed per thread between 4 and 8 seconds: with a base of 5, attempts
				// 1 to 7 wait 5 s and every later one waits 30 s, capped by max when max is
				// positive.
				private int timeDelay(){
					int timeDelay;
					if(isFirstForForce && force){
						isFirstForForce = false;
						return 1;
					}
					attempts++;
					timeDelay = randomBase;
					final int max = ClientConfig.getMaxReconnectTime();
					if (attempts > 30){
						timeDelay = randomBase * 30;
					}
					if (attempts > 7){
						timeDelay = randomBase * 6;
					}
					if (timeDelay > max && max > 0){
						timeDelay = max;
					}
					return timeDelay;
				}
				@Override
				public void run() {
					while(isReconnectionAllowed()){
						try {
							int timeDelay = timeDelay();
							Log.debug(timeDelay + "秒后重连");
							Thread.sleep(timeDelay*1000);
						} 
						catch(InterruptedException e){
							// An interrupt ends the thread.
							Log.debug("Interrupted");
							break;
						};
						if (isReconnectionAllowed()){ //准备启动重连
							try{
								Log.debug("重连");
								connection.connect();
							}
							catch(Exception e){
								e.printStackTrace();
							}
						}
					}
					// Only the current thread clears isRunning, so a thread replaced by a forced
					// restart cannot mark the newer one as stopped.
					synchronized(ReconnectMananger.this){
						if(reconnectionThread == this){
							isRunning = false;
						}
					}
				}
			};
			reconnectionThread.setName("Reconnection Manager");
			reconnectionThread.setDaemon(true);
			reconnectionThread.start();
		}
	}

	protected synchronized void startReconnection(boolean force){
		// A non-forced request is ignored while a thread runs; a forced one interrupts that thread
		// and starts a new one.
		if (connection.isNetOn() && (!isRunning || force)){
			stopThread();
			reconnect(force);
		}
	}

	final boolean isReconnectionAllowed(){
		return isRunning && !connection.isLogin() && connection.isNetOn();
	}

	protected synchronized void stopReconnection(){
		stopThread();
	}

	private synchronized void stopThread(){
		isRunning = false;
		if (reconnectionThread != null){
			reconnectionThread.interrupt();
			reconnectionThread = null;
		}
	}
}
