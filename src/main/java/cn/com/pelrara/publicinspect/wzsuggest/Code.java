/*
 * One shared instance is created from the first caller's context and keeps that screen density.
 * Each createBitmap call replaces the stored code before drawing it, so getCode always matches the
 * most recent bitmap. Bitmap size, text size and positions are all scaled by that density.
 */
package cn.com.pelrara.publicinspect.wzsuggest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 验证码：每次createBitmap生成新的四位字母数字码并画成图片，getCode返回当前的码
 */
public class Code
{
	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static Code instance;

	private final Random random = new Random();
	private final float density;
	private String code = "";

	private Code(Context context)
	{
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Later contexts are ignored once the instance exists.
	 */
	public static synchronized Code getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new Code(context);
		}
		return instance;
	}

	public Bitmap createBitmap()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++)
		{
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		int width = (int) (80 * density), height = (int) (32 * density);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(236, 236, 236));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22 * density);
		paint.setFakeBoldText(true);
		for (int i = 0; i < code.length(); i++)
		{
			// Each character gets a random dark colour, with each channel below 120. Characters
			// are placed 18dp apart from 4dp, with a baseline between 24 and 28dp.
			paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			canvas.drawText(String.valueOf(code.charAt(i)), (4 + 18 * i) * density,
					(24 + random.nextInt(5)) * density, paint);
		}
		return bitmap;
	}

	public String getCode()
	{
		return code;
	}
}
