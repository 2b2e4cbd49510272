/*
 * Sends one local media file to the server as a stream and reports whether the server accepted it.
 * uploadToURL builds the request query string and delegates to upload, which opens the file and
 * passes the stream to DataAccessFacade.requestWithStream. Failures come back as false from
 * uploadToURL or null from upload, never as exceptions.
 */
package cn.com.pelrara.publicinspect.wzsuggest;

import cn.com.pelrara.publicinspect.util.Logger;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;

public class MediaDAO
{
	private static final String TAG = "[MediaDAO]";

    public static boolean uploadToURL(String mediaFile, int typePhoto,String severMediaPath,String otherParam)
    {
        boolean result = false;

        try
        {
            // Only the file's base name is sent, URL-encoded, so "/sdcard/a b.jpg" becomes
            // mediaName=a+b.jpg; otherParam is appended as given, with no encoding.
            String httpParam = "reqType=uploadToHttpUrl&mediaName=" + URLEncoder.encode(new File(mediaFile).getName())
                    + "&serverMediaPath=" + URLEncoder.encode(severMediaPath)+ "&mediaType=" + typePhoto ;
            httpParam+="&"+otherParam;

            CommonResult resultObj = upload(mediaFile, typePhoto,httpParam);

            // A null result, meaning the upload never produced a response, leaves result false;
            // only error code 0 counts as success.
            if (resultObj != null)
            {
                long errorCode = resultObj.getErrorCode();
                
                if (0 == errorCode)
                {
                    result = true;
                }
                else
                {
                    result = false;
                }
            }
        }
        catch (Exception e)
        {
            result = false;
        }

        return result;
    }

    public static CommonResult upload(String mediaFile, int mediaType,String httpParam)
    {
        FileInputStream inputStream = null;
        CommonResult resultObj = null;

        try
        {
            // OutOfMemoryError and FileNotFoundException are logged and swallowed, leaving
            // resultObj null for the caller.
            try
            {
                inputStream = new FileInputStream(new File(mediaFile));
                resultObj = DataAccessFacade.getInstance().requestWithStream(httpParam, inputStream);
            }
            catch(OutOfMemoryError e)
            {
                Logger.error(TAG, "OutOfMemoryError when uploading.");
            }
            catch (FileNotFoundException e)
            {
            	Logger.error(TAG, "FileNotFoundException when uploading.", e);
            }
        }
        finally
        {
            // The stream is closed on every path, and a failure while closing is ignored so it
            // cannot replace the result.
            if(inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return resultObj;
    }
}
