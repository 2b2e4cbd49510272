// Stand-in for the Baidu map SDK's permission (API key) check. That check is the SDK's licence:
// here there is no key server, so it never passes and map events that wait on it stay back.
package com.baidu.platform.comapi;

public class PermissionCheck {
	public static boolean passed = false;
}
