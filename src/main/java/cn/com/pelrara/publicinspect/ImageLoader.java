/*
 * Shows images in ImageViews, using the local file when it exists and otherwise queueing a
 * BitmapLoadTask to fetch it. A single lazily created instance owns the pending Stack and a
 * LoaderThread. The display methods push tasks and wake the thread, which pops the newest task
 * first and runs one task at a time. Both sides lock on the stack itself when touching pending.
 * decodeSampledBitmap is shared with BitmapLoadTask and shrinks the decode toward the target size
 * to limit memory.
 */
package cn.com.pelrara.publicinspect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.util.Stack;

/**
 * 图片下载并显示工具类
 */
public final class ImageLoader
{
    
    /**
     * The first call builds the instance, whose constructor starts the loader thread; after
     * release the next call builds a new instance with a new thread.
     */
    public static ImageLoader getInstance()
    {
        if (instance == null)
        {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 释放资源
     */
    public static void release()
    {
        if (instance != null)
        {
            // The thread's run loop returns, so tasks still in pending are never run.
            instance.loaderThread.stopLoading();
            instance = null;
        }
    }
    
    /**
     * 加载图片
     *
     * @param imageView    要显示图片视图
     * @param defaultImage 默认图片
     * @param url          下载图片路径
     * @param url2         本地图片路径
     */
    public synchronized final void displayImage(final ImageView imageView, final int defaultImage,
                                                final String url, final String url2)
    {

        // 如果本地图片已经存在则取本地图片
        final File file = new File(url2);
        // An existing file is decoded at once on the calling thread and no task is queued.
        if (file.exists())
        {
            final Bitmap bitmap = decodeSampledBitmap(url2, imageView.getWidth(), imageView.getHeight());
            imageView.setImageBitmap(bitmap);
            if (imageView.getTag() != null && imageView.getTag() instanceof ImageLoadCallback)
            {
                ((ImageLoadCallback)imageView.getTag()).onImageLoaded();
            }
        }
        else
        {
            // 不存在则加载默认图片
            imageView.setImageResource(defaultImage);
            // 并且添加到图片下载队列
            synchronized (pending)
            {
                // 加入队列
                pending.add(new BitmapLoadTask(this, imageView, url, url2));

                // 图片数量大于42时,删除前10个
                if (pending.size() > 42)
                {
                    // pending is a Stack, so index 0 is the oldest entry; at 43 entries this drops
                    // the 10 oldest and leaves 33, keeping the newest request, which is loaded
                    // first.
                    for (int i = 0; i < 10; i++)
                    {
                        pending.remove(0);
                    }
                }
            }

            // 唤醒加载图片进程
            loaderThread.wakeUp();
        }
    }

    /**
     * 加载图片
     *
     * @param imageView 要显示图片视图
     * @param url       下载图片路径
     * @param url2      本地图片路径
     */
    public synchronized final void displayImageDrawable(final ImageView imageView,
                                                final String url, final String url2)
    {

        // 如果本地图片已经存在则取本地图片
        final File file = new File(url2);
        // Works like displayImage, but the bitmap is wrapped in a BitmapDrawable, and while the
        // image downloads the view is cleared instead of showing a default image.
        if (file.exists())
        {
            final Bitmap bitmap = decodeSampledBitmap(url2, imageView.getWidth(), imageView.getHeight());
            final BitmapDrawable b = new BitmapDrawable(bitmap);
            imageView.setImageDrawable(b);
            if (imageView.getTag() != null && imageView.getTag() instanceof ImageLoadCallback)
            {
                ((ImageLoadCallback)imageView.getTag()).onImageLoaded();
            }
        }
        else
        {
            // 不存在则清空图片
            imageView.setImageResource(0);
            // 并且添加到图片下载队列
            synchronized (pending)
            {
                // 加入队列
                pending.add(new BitmapLoadTask(this, imageView, url, url2));

                // 图片数量大于42时,删除前10个
                if (pending.size() > 42)
                {
                    for (int i = 0; i < 10; i++)
                    {
                        pending.remove(0);
                    }
                }
            }

            // 唤醒加载图片进程
            loaderThread.wakeUp();
        }
    }

    /**
     * 加载图片
     *
     * @param imageView    要显示图片视图
     * @param defaultImage 默认图片
     * @param url          下载图片路径
     * @param url2         本地图片路径
     * @param errorImage   加载失败时显示的图片
     */
    public synchronized final void displayImageIndexed(final ImageView imageView, final int defaultImage,
                                                       final String url, final String url2,
                                                       final int errorImage)
    {
        // 如果本地图片已经存在则取本地图片
        final File file = new File(url2);
        // Works like displayImage, except that the queued task carries errorImage, which
        // BitmapLoadTask shows if the download or decode fails.
        if (file.exists())
        {
            final Bitmap bitmap = decodeSampledBitmap(url2, imageView.getWidth(), imageView.getHeight());
            imageView.setImageBitmap(bitmap);
            if (imageView.getTag() != null && imageView.getTag() instanceof ImageLoadCallback)
            {
                ((ImageLoadCallback)imageView.getTag()).onImageLoaded();
            }
        }
        else
        {
            // 不存在则加载默认图片
            imageView.setImageResource(defaultImage);
            // 并且添加到图片下载队列
            synchronized (pending)
            {
                // 加入队列
                pending.add(new BitmapLoadTask(this, imageView, url, url2, errorImage));

                // 图片数量大于42时,删除前10个
                if (pending.size() > 42)
                {
                    for (int i = 0; i < 10; i++)
                    {
                        pending.remove(0);
                    }
                }
            }

            // 唤醒加载图片进程
            loaderThread.wakeUp();
        }
    }

    /**
     * 按目标尺寸采样解码本地图片
     * @param path 路径
     * @param targetWidth 目标宽度，为0时取屏幕宽度
     * @param targetHeight 目标高度，为0时取屏幕高度
     * @return Bitmap
     */
    public static Bitmap decodeSampledBitmap(final String path, int targetWidth, int targetHeight)
    {

        try
        {
            if (targetWidth == 0)
            {
                targetWidth = PublicInspectApp.getInstance().getMainActivity().getWindowManager().getDefaultDisplay().getWidth();
            }

            if (targetHeight == 0)
            {
                targetHeight = PublicInspectApp.getInstance().getMainActivity().getWindowManager().getDefaultDisplay().getHeight();
            }
        }
        catch (Exception e)
        {
            try
            {
                // If the display size cannot be read, the error is logged and any dimension still
                // 0 gets the 640 by 480 defaults below; null is returned only when logging also
                // fails.
                LogUtil.logError("[" + TAG + "]", e.getMessage());
            }
            catch (Exception logException)
            {
                logException.printStackTrace();
                return null;
            }
        }
        if (targetWidth == 0)
        {
            targetWidth = 640;
        }
        if (targetHeight == 0)
        {
            targetHeight = 480;
        }
        try
        {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile only fills in outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeFile(path, options);

            if (options.outHeight <= 0 || options.outWidth <= 0)
            {
                // When the bounds cannot be read, the file is decoded at full size, and that
                // decode may itself return null.
                return BitmapFactory.decodeFile(path);
            }
            // Calculate inSampleSize
            final float ratio = Math.max((float)options.outHeight / targetHeight, (float)options.outWidth / targetWidth);
            // Example: a 2000 by 1500 image with a 640 by 480 target gives ratios 3.125 and 3.125,
            // so a sample size of 3 is requested; a 320 by 240 image gives 0.5, which rounds to 1.
            int sampleSize = Math.round(ratio);
            if (sampleSize <= 0)
            {
                // A ratio under 0.5, such as 100 by 100 against 640 by 480, rounds to 0 and is
                // raised to 1, which means no downscaling.
                sampleSize = 1;
            }

            // Decode bitmap with inSampleSize set
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            return bitmap;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 构造器
     */
    private ImageLoader()
    {
        // Field initializers run before this body, so loaderThread already exists and holds this
        // instance when it starts.
        loaderThread.start();
    }

    /**
     * 图片下载队列
     */
    Stack pending = new Stack();

    /**
     * 下载图片进程
     */
    LoaderThread loaderThread = new LoaderThread(this);

    /**
     * ImageLoader实例
     */
    private static ImageLoader instance;

    private static final String TAG = "ImageLoader";
}
