/*
 * Builds an XML password-change request, sends it through DataAccessFacade, and turns the returned
 * error code into a table keyed iSuccess, nCode and strReason.
 */
package cn.com.pelrara.publicinspect.util.config;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;

import java.util.Hashtable;

public final class PasswordUpdater {
	/**
	 * Holds the latest call's table; it is reset to null before each result is read, so a failed
	 * request never returns an earlier result.
	 */
	private Hashtable lastResult;
	public PasswordUpdater() {

	}

	/**
	 * If the request returns null, null is returned. Codes other than 0, 1, 2, -1 and -999 give
	 * an empty table.
	 */
	public final Hashtable changePassword(int userId,
			String oldPassword, String newPassword) {
		StringBuilder sbXml = new StringBuilder();
		sbXml.append("<?xml version='1.0' encoding='gb2312'?>");
		sbXml.append("<request>");
		sbXml.append("<function name='updatHumanPassword'/>");
		sbXml.append("<params>");
		// userId is an int and goes in directly, while both passwords are escaped before
		// insertion.
		sbXml.append("<userID>" + userId + "</userID>");
		sbXml.append("<userPasswordOld>" + escapeXml(oldPassword)
				+ "</userPasswordOld>");
		sbXml.append("<userPasswordNew>" + escapeXml(newPassword)
				+ "</userPasswordNew>");
		sbXml.append("</params>");
		sbXml.append("</request>");
		CommonResult result = DataAccessFacade.getInstance().request(
				sbXml.toString());
		lastResult = null;
		if (result != null) {
			Hashtable hashResult = new Hashtable();
			// -999 matches none of the codes tested next, so its entries stay in the table.
			if (result.getErrorCode() == -999) {
				hashResult.put("iSuccess", false);
				hashResult.put("nCode", -999);
				hashResult.put("strReason", "网络连接错误,请检查手机数据连接是否有误.");
			} 
			if (result.getErrorCode() == 0) {
				hashResult.put("iSuccess", true);
				hashResult.put("nCode", 0);
			} else if (result.getErrorCode() == 1) {
				hashResult.put("iSuccess", false);
				hashResult.put("nCode", 1);
				hashResult.put("strReason",
						"旧密码输入错误，请重新核对旧密码再次输入.");
			} else if (result.getErrorCode() == 2) {
				hashResult.put("iSuccess", false);
				hashResult.put("nCode", 2);
				hashResult.put("strReason", "数据库更新密码失败.");
			} else if (result.getErrorCode() == -1) {
				hashResult.put("iSuccess", false);
				hashResult.put("nCode", -1);
				hashResult.put("strReason", "其它错误,请联系管理员之后重新修改密码.");
			}
			lastResult = hashResult;
		}
		return lastResult;
	}

	// Keeps user text from breaking out of its XML element.
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// & is replaced first so that the ampersands of the entities added later are not escaped
		// again; "a<b&c" becomes "a&lt;b&amp;c".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}
}
