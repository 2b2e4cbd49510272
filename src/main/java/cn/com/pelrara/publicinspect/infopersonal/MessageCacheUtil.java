/*
 * Fetches message pages from the server and keeps an encrypted JSON snapshot of a message list on
 * disk. fetchMessages builds an XML request and sends it through DataAccessFacade. saveMessages
 * clears the cache directory and writes one timestamped file, encrypted with DesCipherHelper.
 * loadMessages reads back the file whose path sorts last and parses it with parseMessages, which
 * reads the keys saveMessages writes, apart from index.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.DateFormats;
import cn.com.pelrara.publicinspect.DesCipherHelper;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息缓存工具类
 */
public final class MessageCacheUtil {

	/**
	 * 保存消息记录
	 * @param listMessage 消息记录列表
	 * @return 是否成功
	 */
	public static boolean saveMessages(List listMessage) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				DateFormats.DATA_FORMAT_YMDHMS_EN
						.toString());

		JSONObject msgJson = new JSONObject();
		JSONArray caseArray = new JSONArray();
		try {

			// Each bean field goes under a fixed JSON key and parseMessages reads the same keys
			// back, so a change to one pairing must be made in both methods.
			for (Object obj : listMessage) {
				MessageBean messageBo = (MessageBean) obj;
				JSONObject jsoncase = new JSONObject();
				// 我的消息记录
				jsoncase.put("index", messageBo.getCount());
				jsoncase.put("messageId", messageBo.getType());
				jsoncase.put("title", messageBo.getTitle());
				jsoncase.put("content", messageBo.getBody());
				jsoncase.put("createTime", messageBo.getSender());
				jsoncase.put("lastUpdateTime", messageBo.getTime());
				jsoncase.put("cityCode", messageBo.getStatus());
				jsoncase.put("cellPhone", messageBo.getUrl());
				jsoncase.put("personName", messageBo.getImagePath());
				caseArray.put(jsoncase);
			}
			msgJson.put("messages", caseArray);

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// The file path is the cache path, then the current time in
		// DateFormats.DATA_FORMAT_YMDHMS_EN, then .json.
		String caseCacheFile = AppPath.CACHE_MYMESSAGE
				+ sdf.format(new Date()) + ".json";

		File file = new File(AppPath.CACHE_MYMESSAGE.toString());
		if (file.exists()) {
			// The whole directory is removed first, so older snapshots are deleted before the new
			// one is written.
			deleteRecursively(file);
		}

		// deleteRecursively also removes the directory itself, so it is recreated here; mkdir
		// creates only the last path element.
		if (!new File(AppPath.CACHE_MYMESSAGE.toString()).exists()) {
			new File(AppPath.CACHE_MYMESSAGE.toString()).mkdir();
		}

		new File(caseCacheFile);

		String jsonString = msgJson.toString();
		// JSONObject.toString escapes / as \/; this regex turns each such pair back into /, e.g.
		// a\/b becomes a/b.
		jsonString = jsonString.replaceAll("\\\\/", "/");

		DesCipherHelper des = new DesCipherHelper((byte) 0);
		try {
			jsonString = des.encrypt(jsonString);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		FileUtil.writeBytes(
				jsonString.getBytes(),
				caseCacheFile);
		return true;
	}

	/**
	 * 删除目录
	 * @param fileOrDirectory
	 */
	private static void deleteRecursively(File fileOrDirectory) {
		// listFiles returns null for a plain file or an unreadable path, and then nothing is
		// deleted.
		File[] list = fileOrDirectory.listFiles();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				File fileTemp = list[i];
				if (fileTemp.isDirectory()) {
					deleteRecursively(fileTemp);
				} else {
					// Files that cannot be written are left in place, and File.delete does not
					// remove a directory that still holds them.
					if (fileTemp.canWrite()) {
						fileTemp.delete();
					}
				}
			}
			fileOrDirectory.delete();
		}
	}

	/**
	 * 加载我的消息记录
	 * @return 消息记录列表
	 */
	public static List loadMessages() {
		List msgList = new ArrayList();
		File file = new File(AppPath.CACHE_MYMESSAGE.toString());
		// A missing directory is created and null is returned; an existing directory with no files
		// yields an empty list instead.
		if (!file.exists()) {
			file.mkdirs();
			msgList = null;
		} else {
			List<String> objects = new ArrayList<String>();
			List<String> fileList = new ArrayList<String>();
			collectFiles(file, fileList);

			if (fileList.size() > 0) {
				// Paths are sorted as strings, so the last one is the newest only while the
				// timestamp format sorts in time order.
				if (fileList.size() > 1)
					Collections.sort(fileList);
				String json = readCacheFile(fileList.get(fileList.size() - 1));
				if (json != null) {
					msgList = parseMessages(json);
				} else {
					msgList = null;
				}
			}
		}

		return msgList;
	}

    /**
     * 读取缓存文件
     * @param destPath 文件路径
     * @return 缓存内容
     */
    private static String readCacheFile(String destPath) {
        String result = "";
		File xmlCacheFile = new File(destPath);
        byte[] buffer = FileUtil.readBytes(xmlCacheFile);
        if (buffer == null) {
            return null;
        }
        // Bytes are decoded with the platform default charset, matching getBytes() in
        // saveMessages; null is returned only when FileUtil.readBytes gives null.
        result = new String(buffer);

        DesCipherHelper des = new DesCipherHelper((byte) 0);
        try {
            result = des.decrypt(result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
	}

	/**
	 * 收集文件
	 * @param directoryA 文件目录
	 * @param files 文件列表
	 */
	private static void collectFiles(File directoryA, List<String> files) {
		// Walks directories depth-first and adds the absolute path of every file at any depth.
		if (directoryA.isDirectory()) {
			File[] fileArray = directoryA.listFiles();
			if (fileArray != null) {
				for (int i = 0; i < fileArray.length; i++) {
					collectFiles(fileArray[i], files);
				}
			}
		} else {
			String filePath = directoryA.getAbsolutePath();
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
			files.add(filePath);
		}
	}

	/**
	 * 解析消息列表
	 * @param json 消息列表json数据
	 * @return 消息记录列表
	 */
	private static List parseMessages(String json) {

		List msgList = new ArrayList();
		try {
			JSONObject msgJson = new JSONObject(json);
			// getJSONArray throws when messages is missing, and the catch then yields an empty
			// list; a bad entry mid-array keeps the entries parsed before it.
			JSONArray msgArray = msgJson.getJSONArray("messages");
			if (msgArray != null && msgArray.length() > 0) {
				for (int i = 0; i < msgArray.length(); i++) {
					JSONObject jsonCase = (JSONObject) msgArray.get(i);
					MessageBean messageBo = new MessageBean();
					messageBo.setType(jsonCase.getInt("messageId"));
					messageBo.setTitle(jsonCase.getString("title"));
					messageBo.setBody(jsonCase.getString("content"));
					messageBo.setSender(jsonCase.getString("createTime"));
					messageBo.setTime(jsonCase.getString("lastUpdateTime"));
					messageBo.setStatus(jsonCase.getInt("cityCode"));
					messageBo.setUrl(jsonCase.getString("cellPhone"));
					messageBo.setImagePath(jsonCase.getString("personName"));
					msgList.add(messageBo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgList;
	}

	/**
	 * 转义XML特殊字符
	 * @param value 原始文本
	 * @return 转义后的文本
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// & is replaced first so the entities added by later replacements are not escaped again,
		// e.g. < becomes &lt; and not &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	/**
	 * 查询消息记录
	 * @param curPage 分页参数
	 * @param cellPhone 手机号
	 * @param key 缓存key
	 * @return 消息记录列表
	 */
	public static List fetchMessages(int curPage, String cellPhone, String key) {
		// A null phone is sent as an empty element instead of the text null.
		if (cellPhone == null) {
			cellPhone = "";
		}
		// In map mode an empty list is returned before any request is built.
		if (AppConfig.isMapOpened()) {
			List list = new ArrayList();
			return list;
		}

		List msgList = null;
		int pageSize = 10;
		StringBuilder param = new StringBuilder();
		// curPage is a 1-based record position turned into a page of 10 records: 1 to 10 give page
		// 1, 11 gives 2, 21 gives 3; 0 also gives 1, since -1/10 truncates to 0.
		int pageNo = (curPage - 1) / pageSize + 1;

		param.append("<?xml version='1.0' encoding='gb2312'?>");
		param.append("<request><product name='11'/><function name='getMessageList'/>");
		param.append("<params>");
		param.append("<sCellPhone>").append(escapeXml(cellPhone)).append("</sCellPhone>");
		param.append("<iPageNo>").append(pageNo).append("</iPageNo>");
		param.append("<iPageRecCount>").append(pageSize)
				.append("</iPageRecCount>");
		param.append("<sCache>").append(escapeXml(key)).append("</sCache>");
		param.append("</params></request>");

		CommonResult result = DataAccessFacade.getInstance().request(
				param.toString());
		// A null result or nonzero error code returns null, which callers such as LoadMessagesTask
		// pass on to the view.
		if (result != null && result.getErrorCode() == 0) {
			// The first returned bean's count is set to the page length, e.g. 10, and
			// LoadMessagesTask reads it as the total.
			msgList = result.getBoList("MessageBO");

			// 将条数记录在第一条消息中
			if (msgList != null && msgList.size() > 0) {
				((MessageBean) msgList.get(0)).setCount(msgList
						.size());
			}
		} else {
			LogUtil.logError("[MessageDAO]", "MessageData \u83b7\u53d6\u5931\u8d25:"
					+ result);
			return null;
		}

		return msgList;
	}

}
