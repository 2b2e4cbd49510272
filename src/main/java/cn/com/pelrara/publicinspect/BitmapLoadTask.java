/*
 * Runs one queued image request. In the background it takes a bitmap from an LruCache when one is
 * set with a non-empty key. Otherwise it decodes the file at localPath, downloading that file
 * first if it is missing, and it decodes at the view's size through
 * ImageLoader.decodeSampledBitmap. On the UI side it shows the result in the target ImageView.
 * Every finished task, whether it succeeded or not, calls LoaderThread.resumeLoading on its
 * ImageLoader, so the next pending task starts only after this one ends.
 */
package cn.com.pelrara.publicinspect;

import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 下载并显示图片线程
 */
final class BitmapLoadTask extends AsyncTask
{
    /**
     * 后台下载
     *
     * @param url 未使用
     * @return 返回Bitmap
     */
    @Override
    protected final Object doInBackground(final Object[] url)
    {
        // getWidth and getHeight below are 0 before the view is laid out; decodeSampledBitmap then
        // falls back to the screen size or to 640 by 480.
        Bitmap bitmap;

        // When a cache is set, its entry wins outright; a missing entry returns null as-is, with
        // no fallback to the file or the download.
        if (memCache != null && memCacheKey != null && !memCacheKey.equals(""))
        {
            // 从内存中获取图片
            bitmap = (Bitmap)memCache.get(memCacheKey);
        }
        else if (new File(localPath).exists())
        {
            // 从文件获取图片
            bitmap = ImageLoader.decodeSampledBitmap(localPath, imageView.getWidth(), imageView.getHeight());
            if (memCache != null && memCacheKey != null && !memCacheKey.equals(""))
            {
                memCache.put(memCacheKey, bitmap);
            }
        }
        else if (downloadImage())
        {
            // 下载后获取
            bitmap = ImageLoader.decodeSampledBitmap(localPath, imageView.getWidth(), imageView.getHeight());
            if (memCache != null && memCacheKey != null && !memCacheKey.equals(""))
            {
                memCache.put(memCacheKey, bitmap);
            }
        }
        else
        {
            // Reached when the file is absent and downloadImage returns false, for example for a
            // null or empty url.
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 下载显示
     *
     * @param result 下载返回结果
     */
    @Override
    protected final void onPostExecute(final Object result)
    {
        if (result != null)
        {
            imageView.setBackground(null);
            imageView.setImageBitmap((Bitmap)result);
            // A tag that implements ImageLoadCallback is notified only on success, never when the
            // placeholder is shown.
            if (imageView.getTag() != null && imageView.getTag() instanceof ImageLoadCallback)
            {
                ((ImageLoadCallback)imageView.getTag()).onImageLoaded();
            }
        }
        else if (placeholderResId > 0)
        {
            // Skipped when placeholderResId is 0, as the four-argument constructor leaves it, so
            // the view keeps the image ImageLoader set before queueing.
            imageView.setBackground(null);
            imageView.setImageResource(placeholderResId);
        }

        // 继续加载下一个
        imageLoader.loaderThread.resumeLoading();
    }

    /**
     * 构造器
     *
     * @param imageLoader 图片加载类
     * @param imageView   显示图片视图
     * @param url         下载url路径
     * @param localPath   下载保存路径
     */
    public BitmapLoadTask(ImageLoader imageLoader, ImageView imageView, String url, String localPath)
    {
        super();
        this.imageLoader = imageLoader;
        this.imageView = imageView;
        this.url = url;
        this.localPath = localPath;
    }

    /**
     * 构造器
     *
     * @param imageLoader      图片加载类
     * @param imageView        显示图片视图
     * @param url              下载url路径
     * @param localPath        下载保存路径
     * @param placeholderResId 加载失败时显示的资源
     */
    public BitmapLoadTask(ImageLoader imageLoader, ImageView imageView, String url, String localPath,
                          int placeholderResId)
    {
        super();
        this.imageLoader = imageLoader;
        this.imageView = imageView;
        this.url = url;
        this.localPath = localPath;

        this.placeholderResId = placeholderResId;
    }

    /**
     * 下载图片
     */
    private boolean downloadImage()
    {
        // Returns true only when the whole body was written to localPath and the stream was
        // closed; any earlier failure leaves false.
        boolean success = false;
        if (url == null || "".equals(url))
        {
            return success;
        }

        // 如果是http下载如下
        if (url.startsWith("http://"))
        {
            final HttpClient client = AndroidHttpClient.newInstance("image_downloader");
            final HttpGet getRequest = new HttpGet(url);
            try
            {
                // cookie存储
                final BasicCookieStore s = new BasicCookieStore();
                HttpContext ctx = new BasicHttpContext();
                ctx.setAttribute(ClientContext.COOKIE_STORE, s);

                final HttpResponse response = client.execute(getRequest, ctx);
                final int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 counts as failure; the finally block below still
                // aborts the request and closes the client.
                if (statusCode != HttpStatus.SC_OK)
                {
                    Log.w("ImageLoader", "Wrong Status: " + url);
                    return success;
                }

                final HttpEntity entity = response.getEntity();

                if (entity != null)
                {
                    InputStream inputStream = null;
                    boolean copied = false;
                    try
                    {
                        inputStream = entity.getContent();
                        FileUtil.copyStream(inputStream, localPath);
                        copied = true;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (inputStream != null)
                        {
                            inputStream.close();
                        }
                        // If close or consumeContent throws an IOException, the outer catch takes
                        // it and the success assignment is skipped, so even a fully copied file
                        // counts as failed.
                        entity.consumeContent();
                    }
                    // 仅在流已正常关闭后才视为成功
                    success = copied;
                }
            }
            catch (IOException e)
            {
                Log.w("ImageLoader", "I/O error while retrieving bitmap from " + url, e);
            }
            catch (IllegalStateException e)
            {
                Log.w("ImageLoader", "Incorrect URL: " + url);
            }
            catch (Exception e)
            {
                Log.w("ImageLoader", "Error while retrieving bitmap from " + url, e);
            }
            finally
            {
                // Runs on every path, including the early return on a bad status, so each call
                // releases its connection and client.
                getRequest.abort();
                if ((client instanceof AndroidHttpClient))
                {
                    ((AndroidHttpClient)client).close();
                }
            }
        }
        else
        {
            // 非http路径，交由多媒体下载处理
            final String path = localPath;
            // localPath is the destination here too, so doInBackground decodes from the same place
            // as after an HTTP download.
            final boolean res = cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask.downloadFile(url, path);

            success = res;
        }

        return success;
    }

    // 图片加载类    
    private final ImageLoader imageLoader;

    // 加载失败时显示的图片
    private int placeholderResId;

    // 加载图片路径
    protected String url;

    // 本地保存路径
    protected String localPath;

    // 显示图片视图
    private ImageView imageView;

    // 内存缓存键
    private String memCacheKey;

    // 内存缓存对象
    private LruCache memCache;
}
