/*
 * Shows a text file as turnable pages in full screen. Pages are drawn into two screen-sized
 * bitmaps: the front one holds the page on display and the back one the page a drag reveals, and
 * the page widget animates between them as touch events arrive. If the file cannot be opened, a
 * toast asks for it on external storage and the widget starts with undrawn bitmaps.
 */
package cn.com.pelrara.publicinspect.law;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;

import java.io.IOException;

@SuppressLint("WrongCall")
public class turntest extends Activity {

	public static int screenWidth;

	public static int screenHeight;

	Bitmap frontBitmap;

	Bitmap backBitmap;

	Canvas frontCanvas;

	Canvas backCanvas;

	PageWidget pageWidget;

	// 文件分页器
	TextPager bookReader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示没有标题的全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 显示没有状态栏的全屏
		// 设置高宽属性
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size sets both bitmap sizes and the pager's page area, and is kept in static
		// fields.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// 第一页
		pageWidget = new PageWidget(this);
		setContentView(pageWidget);
		// 设置要显示的图片信息
		frontBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Config.ARGB_8888);
		// 第二页
		backBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Config.ARGB_8888);
		// 画布
		frontCanvas = new Canvas(frontBitmap);
		backCanvas = new Canvas(backBitmap);
		this.bookReader = new TextPager(screenWidth, screenHeight);
		bookReader.setBackground(BitmapFactory.decodeResource(getResources(),
				R.drawable.bg));// 设置分页背景图片
		try {
			bookReader.openFile("/sdcard/1.txt");// 打开一个文本文件
			bookReader.draw(frontCanvas);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(
					this,
					"电子书不存在,请将《1.txt》放在sdcard根目录下",
					Toast.LENGTH_SHORT).show();
		}
		// 设置bitmap到pagewidget
		pageWidget.setBitmaps(frontBitmap, frontBitmap);
		// 为pagewidget设置OnTouchListener监听事件
		pageWidget.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 当现在的pagewidget为设定的pagewidget时才响应OnTouch
				if (v == pageWidget) {
					// 一触到屏幕时
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						pageWidget.abortAnimation();
						// 计算翻页边角坐标
						pageWidget.calcCornerXY(event.getX(), event.getY());
						// The current page is redrawn into the front bitmap before the pager
						// moves, so the front keeps showing the page the drag starts from.
						bookReader.draw(frontCanvas);
						// 向前翻页
						if (pageWidget.DragToRight()) {
							try {
								bookReader.loadPrevPage();
							} catch (IOException e) {
								e.printStackTrace();
							}

							// At the first page the handler returns false before the back page is
							// drawn, so the widget gets neither new bitmaps nor this event; the
							// last page below works the same way.
							if (bookReader.isAtTop())
								return false;

							bookReader.draw(backCanvas);

						} else {
							// 向后翻页
							try {
								bookReader.loadNextPage();
							} catch (IOException e) {
								e.printStackTrace();
							}

							if (bookReader.isAtBottom())
								return false;

							bookReader.draw(backCanvas);

						}
						// 将设置好的bitmap参数设给pagewidget以显示翻页动画
						pageWidget.setBitmaps(frontBitmap, backBitmap);
					}
					// 开始翻页
					return pageWidget.doTouchEvent(event);
				}
				// Touches on any other view are left unhandled.
				return false;
			}
		});
	}
}
