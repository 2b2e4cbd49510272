/*
 * Image helpers for pictures on disk: downscaling to a longest side, stamping a configured text
 * watermark into a JPEG, and adding or removing image records in the system MediaStore.
 * resizePicture and addWatermark share decodeResized, which reads the bounds, decodes with a
 * sample size, then scales to exact dimensions. addWatermark takes its pattern and fallback size
 * from AppConfig and uses measureText to size the text block for positioning and background.
 * insertMediaIntoSystem passes newly registered files on to scanMediaFile.
 */
package cn.com.pelrara.publicinspect;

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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

/**
 * 多媒体辅助类
 */
public final class MediaTools{

    /**
     * Writes a JPEG at quality 80 to distFilePath with the longest side reduced to toSize; returns
     * false if decoding fails, otherwise the compress result unless writing throws.
     */
    public static boolean resizePicture(String srcFilePath, String distFilePath, int toSize){
        boolean bRet = false;
        Bitmap resizeImg = decodeResized(srcFilePath, toSize);
        if(resizeImg == null){
            return false;
        }

        // 保存调整大小结果的文件
        FileOutputStream fs = null;
        try{
            File distFile = new File(distFilePath);

            fs = new FileOutputStream(distFile);
            bRet = resizeImg.compress(Bitmap.CompressFormat.JPEG, 80, fs);
            LogUtil.logDebug("[MultimediaTools]", "[resizePic]调整后图片大小为" + distFile.length()/1024 + "KB");
        }catch(Exception e){
            LogUtil.logErrorWithException("[MultimediaTools]", "[resizePic]保存调整大小后的图片失败, srcFilePath=" + srcFilePath + "; distFilePath=" + distFilePath, e);
            bRet = false;
        }finally{
            try{
                if(fs != null){
                    fs.close();
                }
            }catch(IOException e){
                e.printStackTrace();
            }
        }

        return bRet;
    }

    /**
     * 按指定的最大边长解码并缩小图片，内存溢出时改用更大的采样率重新解码
     */
    private static Bitmap decodeResized(String srcFilePath, int toSize){
        int nToWidth = 0;
        int nToHeight = 0;

        int nToWeight = 0;

        Bitmap myBitmap = null;

        try{

            BitmapFactory.Options option = new BitmapFactory.Options();
            ///只得到图像的高宽
            option.inJustDecodeBounds = true;
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
            // target size is known before the real decode.
            BitmapFactory.decodeFile(srcFilePath, option);
            ///得到图像宽高
            int nSrcWidth = option.outWidth;
            int nSrcHeight = option.outHeight;
            ///重新解码到实际的bitmap
            option.inJustDecodeBounds = false;


            {
                // The longer side becomes toSize and the other keeps the aspect ratio, rounded up
                // to an even number; for example 4000x3000 with toSize 1280 gives 1280x960.
                if(nSrcWidth > nSrcHeight){
                    nToWidth = toSize;
                    nToHeight = nToWidth * nSrcHeight / nSrcWidth;
                    if(nToHeight % 2 != 0){
                        nToHeight += 1;
                    }
                    // The ratio is kept in tenths and then cut to a whole sample size:
                    // 4000*10/1280 = 31, so inSampleSize becomes 3.
                    nToWeight = nSrcWidth * 10 / nToWidth;
                }else{
                    nToHeight = toSize;
                    nToWidth = nToHeight * nSrcWidth / nSrcHeight;
                    if(nToWidth % 2 != 0){
                        nToWidth += 1;
                    }
                    nToWeight = nSrcHeight * 10 / nToHeight;
                }
                option.inSampleSize = nToWeight / 10;
                ///更新需要的大小到实际解码bitmap
                FileInputStream fis = new FileInputStream(srcFilePath);
                try{
                    // A null decode result makes the next line throw; the outer catch turns that
                    // into a null return.
                    myBitmap = BitmapFactory.decodeStream(fis, null, option);
                    // Sampling only shrinks by whole factors, so any result still larger than the
                    // target is scaled to the exact even dimensions computed above.
                    if((myBitmap.getWidth() > nToWidth || myBitmap.getHeight() > nToHeight)){
                        myBitmap = Bitmap.createScaledBitmap(myBitmap, nToWidth, nToHeight, true);
                    }
                    LogUtil.logDebug("[MultimediaTools]", "[resizePic]调整后图片大小为width=" + myBitmap.getWidth() + "; height=" + myBitmap.getHeight());
                }catch(OutOfMemoryError e){
                    LogUtil.logError("[MultimediaTools]", "[resizePic]内存溢出，将使用默认大小[640]来调整图片，调整后的宽高将<=640。");
                    if(myBitmap != null){
                        myBitmap.recycle();
                    }
                    // Fallback after running out of memory: the longest side divided by 640 is
                    // bumped by one unless it is a multiple of 10, so 4000/640 = 6 gives
                    // inSampleSize 7, and this result is returned without the exact scaling step.
                    nToWeight = (nSrcWidth > nSrcHeight?nSrcWidth:nSrcHeight) / 640;
                    option.inSampleSize = nToWeight % 10 != 0?(nToWeight + 1):nToWeight;
                    try{
                        myBitmap = BitmapFactory.decodeFile(srcFilePath, option);
                    }catch(OutOfMemoryError e2){
                        LogUtil.logError("[MultimediaTools]", "[resizePic]内存溢出，原始图片 srcFilePath=" + srcFilePath+"太大。");
                        myBitmap = null;
                    }
                }finally{
                    try{
                        fis.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                }
            }

        }catch(Exception e){
            // Any other failure, including division by zero when toSize is 0 or both bounds read
            // as 0, yields null.
            LogUtil.logErrorWithException("[MultimediaTools]", "[resizePic]调整图片大小失败, srcFilePath=" + srcFilePath + "; toSize=" + toSize, e);
            myBitmap = null;
        }
        return myBitmap;
    }

    /**
     * Reads only the bounds, so no pixels are decoded; returns [width, height], and null only if
     * an exception escapes.
     */
    public static int[] getImageSize(String path){
        try{
            int[] wh = new int[2];
            BitmapFactory.Options option = new BitmapFactory.Options();
            ///只得到图像的高宽
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, option);
            ///得到图像宽高
            wh[0] = option.outWidth;
            wh[1] = option.outHeight;
            return wh;
        }catch(Exception e){
        }

        return null;
    }

    /**
     * 在产生的图片中添加文本水印；配置字符串的格式是：
     * 字体$粗细$颜色$字号$背景色$位置*#*水印文本，水印文本中的date会被替换为当前时间
     */
    public static boolean addWatermark(String filePath){
        // A mark setting of "no", in any case, turns watermarking off and counts as success
        // without touching the file.
        if("no".equalsIgnoreCase(AppConfig.getPicMark())){
            return true;
        }
        LogUtil.logDebug("[MultimediaTools]", "[doWatermark]begin: " + filePath);

        Paint textPaint = null;
        Paint backgroundPaint = null;

        Bitmap sourceBitmap = null;
        Bitmap targetBitmap = null;

        boolean bReturn = true;
        File opicFile = null;

        try{
            File picFile = new File(filePath);
            if(!picFile.exists()){
                return false;
            }
            LogUtil.logDebug("[MultimediaTools]", "[doWatermark]增加水印前，图片大小为" + picFile.length() / 1024 + "KB");

            // The toString of the date format constant serves as the SimpleDateFormat pattern for
            // the timestamp that replaces "date" in the text.
            String strDate = DateFormats.DATA_FORMAT_YMDHMS_EN.toString();
            strDate = new SimpleDateFormat(strDate).format(new Date());
            String waterPattern = AppConfig.getPicMark();
            String filterText = waterPattern;
            String[] fonts = null;
            // Without the "*#*" separator the whole setting is the text and the default paint
            // below is used; with it, the part before is split on "$" into style fields.
            if(waterPattern.contains("*#*")){
                fonts = waterPattern.substring(0, waterPattern.indexOf("*#*")).split("\\$");
                filterText = waterPattern.substring(waterPattern.indexOf("*#*") + 3);
            }

            if(filterText.contains("date")){
                // replace swaps every occurrence of "date", not just the first.
                filterText = filterText.replace("date", strDate);
            }else if(filterText.contains("pic")){
            }
            //文本风格需要设置了有意义的参数且能水印文本
            String fontWeight = null;
            // Font, weight, color and size must all be present for a custom paint; an unparsable
            // color falls back to white, and any other failure here leaves textPaint null so the
            // default is used.
            if(fonts != null && fonts.length >= 4){
                try{
                    textPaint = new Paint();
                    textPaint.setTypeface(Typeface.create(fonts[0],"BOLD"
                            .equalsIgnoreCase(fonts[1])? Typeface.BOLD:Typeface.NORMAL));
                    try{
                        textPaint.setColor(Color.parseColor(fonts[2]));
                    }catch(Exception e){
                        textPaint.setColor(Color.WHITE);
                    }
                    textPaint.setTextSize(NumberParser.parseNumber(fonts[3], 25));
                }catch(Exception ex){
                    LogUtil.logErrorWithException("[MultimediaTools]", "[doWatermark]加载配置失败"+fonts.toString(), ex);
                    textPaint = null;
                }
                // Background color and position are optional fifth and sixth fields, read only
                // when the first four exist; an unparsable background color becomes blue.
                if(fonts.length >= 5 && fonts[4]!=null && !"".equals(fonts[4])){
                    backgroundPaint = new Paint();
                    try{
                        backgroundPaint.setColor(Color.parseColor(fonts[4]));
                    }catch(Exception e){
                        backgroundPaint.setColor(Color.BLUE);
                    }
                }
                if(fonts.length >= 6 && fonts[5]!=null && !"".equals(fonts[5])){
                    fontWeight = fonts[5];
                }
            }

            // Default style: bold, yellow, 25 px text.
            if(textPaint == null){
                textPaint = new Paint();
                textPaint.setTypeface(Typeface.create("黑体", Typeface.BOLD));
                textPaint.setColor(Color.YELLOW);
                textPaint.setTextSize(25.0F);
            }
            ///产生新的位图
            int nResizeSavedSetting = AppConfig.getPicWidth();
            // If the full-size decode runs out of memory, the picture is re-decoded with its
            // longest side limited to the configured picture width, and the stamped file keeps
            // that smaller size.
            try{
                sourceBitmap = BitmapFactory.decodeFile(filePath);
                targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap
                        .getHeight(), Bitmap.Config.ARGB_8888);
            }catch(OutOfMemoryError error){
                LogUtil.logDebug("[MultimediaTools]", "[doWatermark]内存溢出[sourceFile=" + filePath + "], 缩小图片为." + nResizeSavedSetting);
                if(sourceBitmap != null){
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                sourceBitmap = decodeResized(filePath, nResizeSavedSetting);
                targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap
                        .getHeight(), Bitmap.Config.ARGB_8888);
            }
            //如果目标位图没有创建成功则改用缩小后的图片创建
            if(targetBitmap == null){
                if(sourceBitmap != null){
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                // A null result here makes getWidth throw, which the outer catch reports as a
                // false return.
                sourceBitmap = decodeResized(filePath, nResizeSavedSetting);
                targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap
                        .getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(targetBitmap);
            canvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, null);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            int nTextHeight = fm.bottom - fm.top;
            int nBaselineY = nTextHeight;
            int iStartLoc = 0;

            // breakText gives how many leading characters fit into the image width; with the first
            // newline index it drives the line loop below.
            int forwardCount = textPaint.breakText(filterText, true,
                    sourceBitmap.getWidth() ,null);
            int newLIndex = filterText.indexOf("\n");
            // Placement is computed only when a position or a background is configured; otherwise
            // the text starts at the left edge with its first baseline one line height down.
            if(((fontWeight != null&&!"".equals(fontWeight)) || backgroundPaint!=null)){
                int[] size = measureText(filterText, textPaint, sourceBitmap.getWidth());
                int oWidth = sourceBitmap.getWidth();
                int oHeight = sourceBitmap.getHeight();
                if(fontWeight == null ||"".equals(fontWeight) || "lefttop".equalsIgnoreCase(fontWeight)){
                    iStartLoc = 0;
                    nBaselineY = nTextHeight;
                }else{//"RIGHT", "CENTER","BOTTOM", "CENTER"
                    // The position is matched case-insensitively by prefix for the horizontal part
                    // and by suffix for the vertical part, so "center" alone centers both ways and
                    // "rightbottom" anchors to the lower right. Example: a 1000x800 image, a
                    // 300x60 text block and a 30 px line height give x = 700 and baseline 800 - 60
                    // + 15 = 755.
                    if(fontWeight.toUpperCase().startsWith("right".toUpperCase())){
                        iStartLoc = oWidth - size[0];
                    }else if(fontWeight.toUpperCase().startsWith("center".toUpperCase())){
                        iStartLoc = (oWidth - size[0])/2;
                    }else{
                        iStartLoc = 0;
                    }
                    if(fontWeight.toUpperCase().endsWith("bottom".toUpperCase())){
                        nBaselineY = oHeight - size[1] + nTextHeight/2;
                    }else if(fontWeight.toUpperCase().endsWith("center".toUpperCase())){
                        nBaselineY = (oHeight - size[1])/2 + nTextHeight/2;
                    }else{
                        nBaselineY = nTextHeight;
                    }
                    // Text wider or taller than the image is pinned to the left or top edge
                    // instead of going negative.
                    if(iStartLoc < 0){
                        iStartLoc = 0;
                    }
                    if(nBaselineY < 0){
                        nBaselineY = 0;
                    }
                }
                if (backgroundPaint != null){
                    backgroundPaint.setStyle(Paint.Style.FILL);
                    // The rectangle runs from one line height above the first baseline down past
                    // the measured block height, and is drawn before any text so it sits
                    // underneath.
                    Rect r = new Rect(iStartLoc, nBaselineY - nTextHeight, iStartLoc + size[0], nBaselineY - nTextHeight/2 +size[1]);
                    canvas.drawRect(r, backgroundPaint);
                }
            }
            int forwardIdx = 0;

            // Each pass draws one line, cut at the first newline when it comes before the width
            // limit and otherwise at the width limit; lines are 5 px apart beyond the line height.
            while(true){
                // Stops once the rest fits on one line and has no newline; that remainder is drawn
                // after the loop.
                if(forwardCount >= filterText.length() && newLIndex < 0){
                    break;
                }

                String subStr;
                if ((newLIndex >= 0) && (forwardCount > newLIndex)){
                    subStr = filterText.substring(0, newLIndex);
                    filterText = filterText.substring(newLIndex + 1);
                } else{
                    subStr = filterText.substring(0, forwardCount);
                    filterText = filterText.substring(forwardCount);
                }

                canvas.drawText(subStr,iStartLoc, nBaselineY+(5+nTextHeight)*forwardIdx, textPaint);
                forwardIdx++;
                forwardCount = textPaint.breakText(filterText, true,
                        sourceBitmap.getWidth(),null);//计算剩下的文字是否能够写进一行
                //若不能再继续，下个循环处理余下的文字
                newLIndex = filterText.indexOf("\n");
            }
            //若filterText剩有文字则继续完成
            if (filterText.length() > 0){
                canvas.drawText(filterText, iStartLoc, nBaselineY + (5+nTextHeight)*forwardIdx, textPaint);
            }
            // The result is written to a temporary file first, so the original stays in place if
            // writing fails; the method then returns false.
            opicFile = new File(filePath + ".tmp");
            opicFile.createNewFile();// 创建文件
            // Quality 80 JPEG goes through an 8 KB buffer; a false compress result becomes an
            // exception so the temporary file is removed.
            FileOutputStream out = new FileOutputStream(opicFile);
            BufferedOutputStream bos = new BufferedOutputStream(out, 8192);// 字节缓冲输出流，提高写入效率
            try{
                if(!targetBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)){
                    throw new IOException("compress failed: " + filePath);
                }
                bos.flush();
            }finally{
                bos.close();
            }
            // If renaming over the existing file fails, the original is deleted and the rename
            // tried once more; a second failure throws.
            if(!opicFile.renameTo(picFile)){
                // 删除原始图像文件
                picFile.delete();
                if(!opicFile.renameTo(picFile)){
                    throw new IOException("rename failed: " + filePath);
                }
            }
            LogUtil.logDebug("[MultimediaTools]", "[doWatermark]增加水印完成，图片大小为" + picFile.length() / 1024 + "KB");
        }catch(Exception ex){
            bReturn = false;
            // Any failure after the temporary file was named deletes it and returns false.
            if(opicFile != null){
                opicFile.delete();
            }
            LogUtil.logError("[MultimediaTools]", "[doWatermark] " + ex.getMessage());
        }finally{
            // Both bitmaps are recycled whatever the outcome, since the caller only gets the
            // boolean.
            if(sourceBitmap != null){
                sourceBitmap.recycle();
            }
            if(targetBitmap != null){
                targetBitmap.recycle();
            }
        }
        return bReturn;
    }

    /**
     * Returns [width, height] of the text block as wrapped to maxWidth, using the same newline and
     * width splitting as the drawing loop in addWatermark.
     */
    private static int[] measureText(String text, Paint textPaint, int maxWidth){
        int size[] = new int[2];
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        //行高(竖直的宽度)
        int nTextHeight = fm.bottom - fm.top;
        float[] widths = new float[text.length()];
        // With a non-null array, breakText stores the width actually measured in its first
        // element, which is what widths[0] is read for.
        int forwardCount = textPaint.breakText(text, true,
                maxWidth, widths);

        int newLIndex = text.indexOf("\n");
        // Multi-line case: the width is the widest line split off in the loop, and the height
        // counts those lines at 5 px spacing plus one line height for the remainder, so "ab\ncd"
        // with line height h gives 1*(5+h)+h.
        if(forwardCount < text.length() || newLIndex >= 0){
            int lines = 0;
            while(true){
                if(forwardCount >= text.length() && newLIndex < 0){
                    break;
                }

                String subStr;
                if ((newLIndex >= 0) && (forwardCount > newLIndex)){
                    subStr = text.substring(0, newLIndex);
                    text = text.substring(newLIndex + 1);
                } else{
                    subStr = text.substring(0, forwardCount);
                    text = text.substring(forwardCount);
                }
                lines++;
                forwardCount = textPaint.breakText(subStr, true,
                        maxWidth, widths);
                if(size[0] < widths[0]){
                    size[0] = (int) Math.ceil(widths[0]);
                }
                //计算剩下的文字是否能够写进一行
                forwardCount = textPaint.breakText(text, true,
                        maxWidth, null);
                //若不能再继续，下个循环处理余下的文字
                newLIndex = text.indexOf("\n");
            }
            size[1] = lines * (5+nTextHeight)  + nTextHeight;
        }else{
            size[0] = (int) Math.ceil(widths[0]);
            size[1] = nTextHeight;
        }
        return size;
    }

    /**
     * 从系统多媒体库中删除图片记录，并删除对应的文件
     */
    public static boolean deleteMediaFromSystem(Context context, String strPath){
        // Removes every MediaStore image row whose DATA column equals the path, then the file;
        // returns true whenever nothing throws, even if no row or file existed.
        ContentResolver resolver = null;
        File cameraFile = null;
        boolean isDeleted = false;
        try{
            cameraFile = new File(strPath);
            resolver = context.getContentResolver();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            resolver.delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{strPath});

            cameraFile.delete();

            LogUtil.logVerbose("[MultimediaTools]", "[deleteMediaFromSystem]delete camera file:" + cameraFile.getName());
            isDeleted = true;
        }catch(Exception ex){
            isDeleted = false;
            LogUtil.logErrorWithException("[MultimediaTools]", "[deleteMediaFromSystem]从系统删除多媒体失败, type=0, strPath=" + strPath, ex);
        }
        return isDeleted;
    }

    public static boolean insertMediaIntoSystem(Context context, String strPath){
        ContentResolver resolver = null;
        File cameraFile = null;
        boolean isInserted = false;
        try{
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            resolver = context.getContentResolver();

            // Looks for a row with the same DATA path so a file is registered only once; an
            // existing entry also counts as success.
            Cursor cursor = resolver.query(uri, null, MediaStore.Images.Media.DATA + "=?",
                    new String[]{strPath}, null);
            boolean exists = cursor != null && cursor.moveToFirst();
            if(cursor != null){
                cursor.close();
            }
            if(!exists){
                ContentValues cv = new ContentValues();
                cameraFile = new File(strPath);
                cv.put(MediaStore.MediaColumns.TITLE, cameraFile.getName());
                cv.put(MediaStore.Images.Media.DISPLAY_NAME,cameraFile.getName());
                // Title and display name are the file name, and SIZE is its length at this moment.
                cv.put(MediaStore.MediaColumns.SIZE, cameraFile.length());
                cv.put(MediaStore.Images.ImageColumns.DATA, strPath);
                resolver.insert(uri, cv);
                // After inserting, the file is also handed to the media scanner through
                // scanMediaFile.
                scanMediaFile(context, strPath);
            }

            isInserted = true;
        }catch(Exception ex){
            isInserted = false;
            LogUtil.logErrorWithException("[MultimediaTools]", "[insertMediaIntoSystem]插入至系统多媒体库失败, type=0, strPath=" + strPath, ex);
        }
        return isInserted;
    }

    private static void scanMediaFile(Context context, String filePath){
        // Only paths under AppPath.SDCARD_PATH are broadcast; null, empty or other paths are
        // logged as a warning and skipped.
        if(filePath == null || "".equals(filePath) || !filePath.startsWith(AppPath.SDCARD_PATH.toString())){
            LogUtil.logWarning("[MultimediaTools]", "[scanMediaFile]非法的刷新文件：filePath=" + filePath);
        }else{
            try{
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + filePath)));
            }catch(Exception ex){
                LogUtil.logErrorWithException("[MultimediaTools]", "[scanMediaFile]刷新多媒体文件失败, filePath=" + filePath, ex);
            }
        }
    }

}
