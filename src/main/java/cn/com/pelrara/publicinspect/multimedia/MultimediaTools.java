/*
 * Static helpers for photos and media-store entries: resizing a JPEG to a target longest side,
 * stamping a configurable text watermark, and adding, removing or rescanning files in the system
 * media library. resizePic decodes through decodeScaledBitmap, which subsamples and scales to a
 * target size. doWatermark falls back to the same helper when a full-size decode runs out of
 * memory. The media-store methods and scanMediaFile all go through the shared static context,
 * which must be assigned before any of them is called. insertMediaIntoSystem calls scanMediaFile
 * after it inserts a row.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.DateFormats;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 媒体资源操作类
 */
public final class MultimediaTools
{
    /**
     * Never set in this class, so it must be assigned before scanMediaFile, deleteMediaFromSystem
     * or insertMediaIntoSystem runs. While it is unset, those calls fail inside their try blocks,
     * and the failure is only logged.
     */
    public static Context context;

    /**
     * 调整图片大小
     * 
     * @param srcFilePath
     *            原图片路径
     * @param distFilePath
     *            调整大小后的目标图片路径（若与srcFilePath相同，则覆盖原图片）
     * @param toSize
     *            调整后的大小（长宽最长的一边像素大小）
     * @return true:成功；false:失败
     */
    public static boolean resizePic(String srcFilePath, String distFilePath, int toSize)
    {
        // A missing source returns false before any decoding. A file that exists but cannot be
        // decoded makes decodeScaledBitmap yield null, which also leads to false.
        File srcFile = new File(srcFilePath);
        if (!srcFile.exists())
        {
            LogUtil.logDebug("[MultimediaTools]", "[resizePic]图片[" + srcFilePath + "]不存在");
            return false;
        }

        // The whole image is decoded into memory before the output stream opens. This is what lets
        // distFilePath equal srcFilePath: opening the stream truncates the target only after its
        // pixels are already held.
        Bitmap sourceBitmap = decodeScaledBitmap(srcFilePath, toSize);

        if (sourceBitmap != null)
        {
            FileOutputStream fileout = null;

            try
            {
                File distFile = new File(distFilePath);
                fileout = new FileOutputStream(distFile);
                // The result of compress is returned as is. An exception while writing goes to the
                // catch below and gives false.
                boolean result = sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileout);

                LogUtil.logDebug("[MultimediaTools]", "[resizePic]调整后图片大小为" + (distFile.length() / 1024) + "KB");
                return result;
            }
            catch (Exception e)
            {
                LogUtil.logErrorWithException("[MultimediaTools]",
                        "[resizePic]保存调整大小后的图片失败, srcFilePath=" + srcFilePath + "; distFilePath=" + distFilePath,
                        e);
                return false;

            }
            finally
            {
                // 关闭输出流
                if (fileout != null)
                {
                    // Closing in finally releases the file on success and failure alike; a close
                    // error is only printed.
                    try
                    {
                        fileout.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * 解析出一张大小合适的缩略图
     * 
     * @param srcFilePath
     *            图片文件路径
     * @param toSize
     *            目标大小
     * @return 缩略图Bitmap，异常时返回null
     */
    private static Bitmap decodeScaledBitmap(String srcFilePath, int toSize)
    {
        Bitmap sourceBitmap = null;

        try
        {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight without allocating pixels. The flag
            // is switched off again before the real decode.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFilePath, opt);

            int Picwidth = opt.outWidth;
            int Picheight = opt.outHeight;

            int size = 1;
            int picSize = 0;
            int newWidth = 0;
            int newHeight = 0;
            opt.inJustDecodeBounds = false;

            // The longer side is pinned to toSize, and the other side is scaled by the aspect
            // ratio and rounded up to an even number. Example: 3000x2000 with toSize 800 gives
            // newWidth 800 and newHeight 800*2000/3000 = 533, bumped to 534.
            if (Picwidth > Picheight)
            {
                newWidth = toSize;
                newHeight = toSize * Picheight / Picwidth;
                if (newHeight % 2 != 0)
                {
                    newHeight = newHeight + 1;
                }
                // picSize is the long-side ratio times ten, so dividing by ten below yields a
                // whole-number subsampling factor: 3000*10/800 = 37, giving size 3. When toSize
                // exceeds the long side the factor is 0, which BitmapFactory treats like 1.
                picSize = Picwidth * 10 / toSize;
            }
            else
            {
                newWidth = toSize * Picwidth / Picheight;
                if (newWidth % 2 != 0)
                {
                    newWidth = newWidth + 1;
                }
                newHeight = toSize;
                picSize = Picheight * 10 / toSize;
            }
            size = picSize / 10;
            // BitmapFactory rounds inSampleSize down to a power of two. The factor 3 therefore
            // decodes at half size, 1500x1000, and the exact scaling below then brings it to
            // 800x534.
            opt.inSampleSize = size;

            FileInputStream is = new FileInputStream(srcFilePath);

            Bitmap bitTmp = null;
            try
            {
                bitTmp = BitmapFactory.decodeStream(is, null, opt);
                // Exact scaling runs only when the subsampled result is still larger than the
                // target on some side, so a smaller decode is kept and never enlarged. If
                // decodeStream returns null, the call on it throws; the outer catch logs that and
                // null is returned.
                if (bitTmp.getWidth() > newWidth || bitTmp.getHeight() > newHeight)
                {
                    bitTmp = Bitmap.createScaledBitmap(bitTmp, newWidth, newHeight, true);
                }
                sourceBitmap = bitTmp;

                LogUtil.logDebug("[MultimediaTools]", "[resizePic]调整后图片大小为width=" + sourceBitmap.getWidth()
                        + "; height=" + sourceBitmap.getHeight());
            }
            catch (OutOfMemoryError oom)
            {
                LogUtil.logError("[MultimediaTools]", "[resizePic]内存溢出，将使用默认大小[640]来调整图片，调整后的宽高将<=640。");
                // The partly decoded bitmap is freed before retrying, so the second decode does
                // not compete with it for memory.
                if (bitTmp != null)
                {
                    bitTmp.recycle();
                }
                // The retry factor comes from the long side divided by 640, raised by one when not
                // a multiple of ten. Example: 4000/640 = 6, so 7 is used. This result skips the
                // exact scaling step, and a second out-of-memory leaves sourceBitmap null.
                picSize = (Picwidth > Picheight ? Picwidth : Picheight) / 640;
                if (picSize % 10 != 0)
                    picSize = picSize + 1;
                size = picSize;
                opt.inSampleSize = size;
                try
                {
                    sourceBitmap = BitmapFactory.decodeFile(srcFilePath, opt);
                }
                catch (OutOfMemoryError oom2)
                {
                    LogUtil.logError("[MultimediaTools]", "[resizePic]内存溢出，原始图片 srcFilePath=" + srcFilePath
                            + "太大。");
                }
            }
            finally
            {
                try
                {
                    // The stream is closed whether decoding succeeded, ran out of memory or threw.
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.logErrorWithException("[MultimediaTools]", "[resizePic]调整图片大小失败, srcFilePath=" + srcFilePath
                    + "; toSize=" + toSize, e);
        }

        // Null means the bounds pass, the decode or both attempts failed; resizePic checks for it.
        return sourceBitmap;
    }

    /**
     * 加水印
     * 
     * @param sourceFile
     *            图片路径
     * @return 未启用水印或添加成功时返回true；失败返回false
     */
    public static boolean doWatermark(String sourceFile) {
        // The mark setting doubles as an on/off switch. The value no, in any letter case, skips
        // all work and still reports success.
        if ("no".equalsIgnoreCase(AppConfig.getPicMark())) {
            return true;
        }
        LogUtil.logDebug("[MultimediaTools]", "[doWatermark]begin: " + sourceFile);
        File file = null;
        Paint attributes = null;
        Paint attributes2 = null;
        String position = null;
        Bitmap sourceBitmap = null;
        Bitmap destBitmap = null;
        try {
            file = new File(sourceFile);
            if (!file.exists()) {
                return false;
            }
            LogUtil.logDebug("[MultimediaTools]",
                    "[doWatermark]增加水印前，图片大小为" + (file.length() / 1024) + "KB");
            String str = DateFormats.DATA_FORMAT_YMDHMS_EN.toString();
            SimpleDateFormat sdf = new SimpleDateFormat(str);
            String time = sdf.format(new Date());
            String markString = AppConfig.getPicMark();
            String[] allMarkTypeConfig = null;
            // The setting may carry a style prefix before the *#* separator, split on $ into the
            // fields listed below; the text after the separator is what gets drawn. Example:
            // serif$bold$#FF0000$30$#000000$rightbottom*#*date gives six style fields and the text
            // date.
            if (markString.contains("*#*")) {
                allMarkTypeConfig = markString.substring(0, markString.indexOf("*#*")).split("\\$");
                markString = markString.substring(markString.indexOf("*#*") + "*#*".length());
            }

            // Every occurrence of the word date becomes the current time, formatted once per call
            // with the DateFormats pattern.
            if (markString.contains("date")) {
                markString = markString.replace("date", time);
            } else if (markString.contains("pic")) {
                // pic 暂不处理
            }
            // With fewer than four style fields the prefix is ignored and the yellow default below
            // is used. With four or more, an unparsable color falls back to white and an
            // unparsable size to 25.
            if (allMarkTypeConfig != null && allMarkTypeConfig.length >= 4) {
                // fontFamily | fontStyle | fontColor | fontSize | backgroundColor | position
                try {
                    attributes = new Paint();
                    attributes.setTypeface(
                            Typeface.create(allMarkTypeConfig[0],
                                    "bold".equalsIgnoreCase(allMarkTypeConfig[1]) ? Typeface.BOLD : Typeface.NORMAL));
                    try {
                        attributes.setColor(Color.parseColor(allMarkTypeConfig[2]));
                    } catch (Exception e) {
                        attributes.setColor(Color.WHITE);
                    }
                    attributes.setTextSize(NumberParser.parseOrDefault(allMarkTypeConfig[3], 25));
                } catch (Exception e) {
                    // Any other failure while building the paint discards it, so the default paint
                    // takes over.
                    attributes = null;
                    LogUtil.logErrorWithException("[MultimediaTools]",
                            "[doWatermark]加载配置失败" + allMarkTypeConfig.toString(), e);
                }
                
                // A non-empty fifth field enables a filled background box, with blue when its
                // color cannot be parsed. A missing or empty field leaves attributes2 null, and no
                // box is drawn.
                if (allMarkTypeConfig.length >= 5
                        && (allMarkTypeConfig[4] != null
                                && !"".equals(allMarkTypeConfig[4]))) {
                    attributes2 = new Paint();
                    try {
                        attributes2.setColor(
                                Color.parseColor(allMarkTypeConfig[4]));
                    } catch (Exception e) {
                        attributes2.setColor(Color.BLUE);
                    }
                }
                // position is taken only from a non-empty sixth field; without it the text stays
                // at the top-left.
                if (allMarkTypeConfig.length >= 6
                        && (allMarkTypeConfig[5] != null
                                && !"".equals(allMarkTypeConfig[5]))) {
                    position = allMarkTypeConfig[5];
                }
            }
            if (attributes == null) { // 默认的配置
                attributes = new Paint();
                attributes.setTypeface(Typeface.create("黑体", Typeface.BOLD));
                attributes.setColor(Color.YELLOW);
                attributes.setTextSize(25.0F);
            }

            // standardSize is the fallback longest side used whenever the full-size bitmaps do not
            // fit in memory.
            int standardSize = AppConfig.getPicWidth();
            try {
                // A bitmap from decodeFile is immutable by default. A fresh mutable ARGB_8888
                // bitmap of the same size therefore serves as the canvas target, and the source is
                // drawn onto it.
                sourceBitmap = BitmapFactory.decodeFile(sourceFile);
                destBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), 
                        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) { // 溢出重新读图片，调整大小
                LogUtil.logDebug("[MultimediaTools]",
                        "[doWatermark]内存溢出[sourceFile=" + sourceFile + "], 缩小图片为." + standardSize);
                // Running out of memory on either allocation frees what was decoded and retries at
                // standardSize. If decodeScaledBitmap returns null, the next line throws into the
                // outer catch, and the call returns false.
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                sourceBitmap = decodeScaledBitmap(sourceFile, standardSize);
                destBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), 
                        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            // Covers a createBitmap that returned null instead of throwing, with the same reread
            // at standardSize.
            if (destBitmap == null) { // 未能创建目标图片时，按标准大小重新读取
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                sourceBitmap = decodeScaledBitmap(sourceFile, standardSize);
                destBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), 
                        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(destBitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, null);

            Paint.FontMetricsInt fontMetrics = attributes.getFontMetricsInt();
            // fontHeight spans the font's top to bottom. y starts at one fontHeight so that the
            // first baseline leaves room for the glyphs above it.
            int fontHeight = fontMetrics.bottom - fontMetrics.top;
            int x = 0, y = fontHeight;
            // numChars is how many leading characters fit within the image width. Together with
            // indexOfEnter it decides where the first line breaks.
            int numChars = attributes.breakText(markString, true, sourceBitmap.getWidth(),
                    null);

            int indexOfEnter = markString.indexOf("\n");
            // The text block is measured only when a position or a background box needs its size.
            if (position != null && !"".equals(position) || attributes2 != null) {
                int[] strWH = getStringWithHeightInfo(markString, attributes,
                        sourceBitmap.getWidth());
                // A position string joins a horizontal prefix to a vertical suffix, compared
                // ignoring case. right aligns the block to the right edge and center centers it;
                // anything else keeps x at 0. bottom and center move the baseline; anything else
                // keeps the top. Example: image 1000x800, text 300 wide and 70 tall, fontHeight
                // 30; rightbottom gives x 700 and y 730 + 15 = 745.
                if (position != null && !"".equals(position)
                        && !"lefttop".equalsIgnoreCase(position)) {
                    if (position.toUpperCase().startsWith("right".toUpperCase())) {
                        x = sourceBitmap.getWidth() - strWH[0];
                    } else if (position.toUpperCase().startsWith("center".toUpperCase())) {
                        x = (sourceBitmap.getWidth() - strWH[0]) / 2;
                    }

                    if (position.toUpperCase().endsWith("bottom".toUpperCase())) {
                        y = (sourceBitmap.getHeight() - strWH[1]) + (fontHeight / 2);
                    } else if (position.toUpperCase().endsWith("center".toUpperCase())) {
                        y = (sourceBitmap.getHeight() - strWH[1]) / 2 + (fontHeight / 2);
                    }

                    // Text wider or taller than the image would give negative coordinates, so both
                    // are clamped to the top-left edge.
                    if (x < 0) {
                        x = 0;
                    }
                    if (y < 0) {
                        y = 0;
                    }
                }

                if (attributes2 != null) {
                    attributes2.setStyle(Paint.Style.FILL);
                    // The box spans from x across the measured width. Vertically it runs from one
                    // fontHeight above the first baseline to half a fontHeight above it plus the
                    // measured height. It is filled before any text, so the text is drawn on top
                    // of it.
                    int recStartX = x;
                    int recStartY = y - (fontHeight / 2);
                    int recWidth = strWH[0];
                    int recHeight = strWH[1];
                    Rect rec = new Rect(recStartX, y - fontHeight, recStartX
                            + recWidth, recStartY + recHeight);

                    canvas.drawRect(rec, attributes2);

                }
            }

            int i = 0;
            // Each pass cuts one line at whichever comes first, the width limit or a newline, and
            // the newline itself is dropped. The line is drawn fontHeight + 5 below the previous
            // one, and the rest is measured again. Example: abc\ndef that fits in the width breaks
            // into abc, leaving def for after the loop.
            while (numChars < markString.length() || indexOfEnter >= 0) {
                String subStr = null;
                if (indexOfEnter < 0 || numChars <= indexOfEnter) {
                    subStr = markString.substring(0, numChars);
                    markString = markString.substring(numChars);
                } else {
                    subStr = markString.substring(0, indexOfEnter);
                    markString = markString.substring(indexOfEnter + 1);
                }
                canvas.drawText(subStr, x, y + (fontHeight + 5) * i, attributes);
                ++i;
                numChars = attributes.breakText(markString, true, sourceBitmap.getWidth(), null);
                indexOfEnter = markString.indexOf("\n");
            }
            // The remainder, which fits on one line and has no newline, is drawn as the last line.
            if (markString.length() > 0) {
                canvas.drawText(markString, x, y + (fontHeight + 5) * i, attributes);
            }

            // The result is written to a temporary file, always as JPEG at quality 80, which then
            // replaces the source file, so a failed write leaves the source in place.
            File tmp = new File(sourceFile + ".tmp");
            FileOutputStream fout = new FileOutputStream(tmp);
            BufferedOutputStream bos = new BufferedOutputStream(fout, 8 * 1024);
            try {
                destBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                // If renaming over the existing file fails, the original is deleted and the rename
                // is tried again. Only when that also fails is an IOException thrown, which the
                // outer catch turns into false.
                if (!tmp.renameTo(file) && !(file.delete() && tmp.renameTo(file))) {
                    throw new IOException("rename failed: " + sourceFile);
                }
            } finally {
                // Closing again and deleting the temp file here clears up after a failed compress
                // or rename. After a successful rename the temp path no longer exists, so the
                // delete has nothing to remove.
                bos.close();
                tmp.delete();
            }
            LogUtil.logDebug("[MultimediaTools]",
                    "[doWatermark]增加水印完成，图片大小为" + (file.length() / 1024) + "KB");
            return true;
        } catch (Exception ex) {
            // Any exception from the steps above is logged by its message and reported as false.
            LogUtil.logError("[MultimediaTools]", "[doWatermark] " + ex.getMessage());
            return false;
        } finally {
            // Both bitmaps are recycled on every exit, success or failure, so their pixel memory
            // is released right away.
            if (sourceBitmap != null) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
            if (destBitmap != null) {
                destBitmap.recycle();
                destBitmap = null;
            }
        }
    }

    /**
     * 获得字符串所占的宽与高
     * 
     * @param fullText
     *            文字内容
     * @param paint
     *            绘制文字的画笔
     * @param maxBreakWidth
     *            每行最大宽度
     * @return [0]为宽度，[1]为高度
     */
    private static int[] getStringWithHeightInfo(String fullText, Paint paint,
            int maxBreakWidth) {
        int[] lineWHInfo = new int[2];
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int fontHeight = (fontMetrics.bottom - fontMetrics.top); // 文字高度
        float[] widths = new float[fullText.length()];
        // The first slot of widths receives the measured width, and numChars is how many
        // characters fit in maxBreakWidth.
        int numChars = paint.breakText(fullText, true, maxBreakWidth, widths);

        int indexOfEnter = fullText.indexOf("\n");

        int index = 0;
        // Multi-line text is split by the same rules as the drawing loop in doWatermark, so the
        // measured block follows what is drawn.
        if (numChars < fullText.length() || indexOfEnter >= 0) {
            while (numChars < fullText.length() || indexOfEnter >= 0) {
                String subStr = null;
                if (indexOfEnter < 0 || numChars <= indexOfEnter) {
                    subStr = fullText.substring(0, numChars);
                    fullText = fullText.substring(numChars);
                } else {
                    subStr = fullText.substring(0, indexOfEnter);
                    fullText = fullText.substring(indexOfEnter + 1);
                }

                ++index;
                // Each split-off line is measured again, and lineWHInfo[0] keeps the widest one,
                // rounded up.
                paint.breakText(subStr, true, maxBreakWidth, widths);
                if (lineWHInfo[0] < widths[0]) {
                    lineWHInfo[0] = (int) Math.ceil(widths[0]);
                }

                numChars = paint.breakText(fullText, true, maxBreakWidth, null);
                indexOfEnter = fullText.indexOf("\n");
            }
            // Height follows the drawing spacing: one fontHeight for the first line plus
            // fontHeight + 5 for each split. Example: three lines at fontHeight 30 give 30 + 2*35
            // = 100.
            lineWHInfo[1] = fontHeight;
            lineWHInfo[1] += (fontHeight + 5) * index;
        } else {
            // Single-line text takes its measured width and one fontHeight.
            lineWHInfo[0] = (int) Math.ceil(widths[0]);
            lineWHInfo[1] = fontHeight;
        }

        return lineWHInfo;
    }

    /**
     * 刷新多媒体文件列表
     * 
     * @param filePath
     *            文件全路径
     */
    public static void scanMediaFile(String filePath)
    {
        // Only non-empty paths under AppPath.SDCARD_PATH are accepted; anything else is logged and
        // ignored.
        if (filePath == null || "".equals(filePath) || !filePath.startsWith(AppPath.SDCARD_PATH.toString()))
        {
            LogUtil.logWarning("[MultimediaTools]", "[scanMediaFile]非法的刷新文件：filePath=" + filePath);
            return;
        }

        try
        {
            // The media scanner is asked through a broadcast with a file URI built from the raw
            // path. The scan happens asynchronously, and its result is not observed here.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
            context.sendBroadcast(scanIntent);
        }
        catch (Exception ex)
        {
            LogUtil.logErrorWithException("[MultimediaTools]", "[scanMediaFile]刷新多媒体文件失败, filePath=" + filePath, ex);
        }
    }

    /**
     * 从系统图片库中删除指定资源，并删除文件
     * 
     * @param strPath
     *            资源路径
     * @return 成功返回true；失败返回false
     */
    public static boolean deleteMediaFromSystem(String strPath)
    {
        try
        {
            File file = new File(strPath);
            ContentResolver contentResolver = context.getContentResolver();
            // getMediaUri(0) fixes this call to the image table, so audio and video rows are
            // untouched. The row whose _data matches the path is removed first, then the file. The
            // result of file.delete is not checked, so true only means that nothing threw.
            contentResolver.delete(getMediaUri(0), "_data=?", new String[] { strPath });
            file.delete();
            LogUtil.logVerbose("[MultimediaTools]", "[deleteMediaFromSystem]delete camera file:" + file.getName());
            return true;
        }
        catch (Exception ex)
        {
            LogUtil.logErrorWithException("[MultimediaTools]", "[deleteMediaFromSystem]从系统删除多媒体失败, type="
                    + 0 + ", strPath=" + strPath, ex);
            return false;
        }
    }

    /**
     * 插入资源至系统多媒体库中
     * 
     * @param strPath
     *            资源路径
     * @param type
     *            媒体类型，属性取值如下：
     *            0,图片；
     *            1,音频；
     *            2,视频；
     * @return 成功返回true；失败返回false
     */
    public static boolean insertMediaIntoSystem(String strPath, int type)
    {
        try
        {
            Uri uri = getMediaUri(type);

            // 照片
            if (type == 0)
            {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(uri, null, "_data=?", new String[] { strPath }, null);
                if (cursor == null || !cursor.moveToFirst()) // 不存在
                {
                    ContentValues values = new ContentValues();
                    File file = new File(strPath);
                    values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
                    values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
                    values.put(MediaStore.Images.ImageColumns.DATA, strPath);
                    contentResolver.insert(uri, values);
                    scanMediaFile(strPath); // 刷新
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            // 视频
            else if (type == 2)
            {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(uri, null, "_data=?", new String[] { strPath }, null);
                if (cursor == null || !cursor.moveToFirst()) // 不存在
                {
                    ContentValues values = new ContentValues();
                    File file = new File(strPath);
                    values.put(MediaStore.Video.Media.TITLE, file.getName());
                    values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                    values.put(MediaStore.Video.Media.SIZE, file.length());
                    values.put(MediaStore.Video.Media.DATA, strPath);
                    contentResolver.insert(uri, values);
                    scanMediaFile(strPath); // 刷新
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }

            // Type 1 and any other value skip both branches and still return true.
            return true;
        }
        catch (Exception ex)
        {
            LogUtil.logErrorWithException("[MultimediaTools]",
                    "[insertMediaIntoSystem]插入至系统多媒体库失败, type=" + type + ", strPath=" + strPath, ex);
            return false;
        }

    }

    /**
     * 通过传入的类型，转换为资源路径类型
     * 
     * @param type
     *            0,图片；1,音频；2,视频；
     * @return 对应的多媒体库Uri
     */
    private static Uri getMediaUri(int type)
    {
        Uri uri;

        // Any value other than 1 or 2, not only 0, maps to the image table.
        if (type == 1)
        {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        else if (type == 2)
        {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        else
        // 默认为图片
        {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        return uri;
    }
}
