/*
 * Gives the current user's details by reloading them from InfoPersonalRepository on every call,
 * and keeps a separate logged-in flag that callers set.
 */
package cn.com.pelrara.publicinspect.util.config;

import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;

public final class UserSession {
	private static UserInfo currentUser;
	private static boolean loggedIn;

	/**
	 * Every getter replaces currentUser with a fresh load, so clearCurrentUser lasts only until
	 * the next getter call.
	 */
	public static UserInfo getCurrentUser() {
		currentUser = new InfoPersonalRepository().loadUserInfo();
		return currentUser;
	}

    public static void clearCurrentUser() {
        UserSession.currentUser = null;
    }

    /**
     * Returns the loaded user's cell phone, or null when loadUserInfo returns null.
     */
    public static String getUserName() {
		currentUser = new InfoPersonalRepository().loadUserInfo();
		String phone = null;
		if (currentUser == null) {
			return null;
		} else {
			phone = currentUser.getCellPhone();
			return phone;
		}
	}

	/**
	 * Returns the loaded user's person name, or null when loadUserInfo returns null.
	 */
	public static String getUserId() {
		currentUser = new InfoPersonalRepository().loadUserInfo();
		String userName = null;
		if (currentUser == null) {
			return null;
		} else {
			userName = currentUser.getPersonName();
			return userName;
		}
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setLoggedIn(boolean isLoggedIn) {
		loggedIn = isLoggedIn;
	}
}
