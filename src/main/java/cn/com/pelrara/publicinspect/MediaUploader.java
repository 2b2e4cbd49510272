/*
 * Uploads one local file as a stream through DataAccessFacade, first shrinking oversized images in
 * place.
 */
package cn.com.pelrara.publicinspect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

/**
 * 多媒体上传.
 */
public final class MediaUploader
{
	/**
	 * 上传多媒体.
	 * 
	 * @param filePath
	 *            媒体本地文件路径.
	 * @param fileType
	 *            类型, 0 为图片
	 * @param uploadUrl
	 *            上传路径
	 * @return 结果对象.
	 */
	public static CommonResult uploadFile(String filePath, int fileType, String uploadUrl)
	{
		if (fileType == 0)
		{// 如果是图片,则按照配置的大小进行缩小
			int[] size = MediaTools.getImageSize(filePath);
	
			int config_size = AppConfig.getPicWidth();
			
			// A resize is triggered when either side exceeds the configured size; for example, a
			// 1024x600 picture triggers it with a limit of 800. The resized picture overwrites the
			// original file.
			if (size != null && (size[0] > config_size || size[1] > config_size))
			{
				MediaTools.resizePicture(filePath, filePath, config_size);
			}
		}

		LogUtil.logWarning("[MediaDAO]", filePath + "," + fileType + "," + uploadUrl);
		// On OutOfMemoryError or a missing file the error is logged and this fresh result is
		// returned instead of an exception.
		CommonResult commonResult = new CommonResult();
		try
		{
			File file = new File(filePath);
			FileInputStream fileStream = new FileInputStream(file);
			commonResult = DataAccessFacade.getInstance().requestWithStream(uploadUrl, fileStream);
		}
		catch (OutOfMemoryError e)
		{
			LogUtil.logError("[MediaDAO]", "OutOfMemoryError when uploading.");
		} catch (FileNotFoundException e) {
			LogUtil.logErrorWithException("[MediaDAO]", "FileNotFoundException when uploading.",e);
		}

		return commonResult;
	}
}
