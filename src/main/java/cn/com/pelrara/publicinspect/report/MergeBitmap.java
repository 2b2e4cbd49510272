/*
 * Stacks bitmaps top to bottom into one image and saves bitmaps as PNG files. mergeBitmaps sizes
 * the canvas from the total-height overload of getHeight, then draws each bitmap at the y offset
 * given by the index overload, which sums the heights of the bitmaps before it.
 */
package cn.com.pelrara.publicinspect.report;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

public class MergeBitmap {
	/**
	 * 合并图片的方法
	 * @param bitmaps 图片数组,其中的图片必需大小一致
	 * @return 合并后的图片
	 */
	public static Bitmap mergeBitmaps(Bitmap[] bitmaps){
		// Width and config come from the first bitmap only, so wider bitmaps are clipped on the
		// right and an empty array throws here.
		int w=bitmaps[0].getWidth();
		int sum_height=getHeight(bitmaps);
		Bitmap bitmap=Bitmap.createBitmap(w, sum_height, bitmaps[0].getConfig());
		Canvas canvas=new Canvas(bitmap);
		Paint paint = new Paint();
		for(int i=0;i<bitmaps.length;i++){
			// With heights 100, 50 and 80 the offsets are 0, 100 and 150 on a canvas 230 high.
			int h=getHeight(bitmaps,i);
			canvas.drawBitmap(bitmaps[i], 0,h, paint);
		}
		return bitmap;
	}

	/**
	 * 保存图片成PNG格式
	 * @param bitmap 图片
	 * @param filename 完整文件名
	 */
	public static void saveBitmap(Bitmap bitmap,String filename){
		try {
			FileOutputStream fos=new FileOutputStream(new File(filename));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			// Any failure, such as an unwritable path, is only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	/**
	 * 获取整个图片数组的长度
	 * @param bitmaps 图片数组
	 * @return 图片数组的总长度（在上下合并时的高度）
	 */
	public static int getHeight(Bitmap[] bitmaps){
		int sum_height=0;
		for(Bitmap map:bitmaps){
			sum_height+=map.getHeight();
		}
		return sum_height;
	}

	/**
	 * 获取具体某一个图片数组元素在整个数组中的位置
	 * @param bitmaps 图片数组
	 * @param index 图片元素的位置
	 * @return 图片元素在整个数组中的位置,在上下合并时的y坐标.
	 */
	public static int getHeight(Bitmap[] bitmaps,int index){
		int sum_height=0;
		for(int i=0;i<index;i++){
			sum_height+=bitmaps[i].getHeight();
		}
		return sum_height;
	}
}
