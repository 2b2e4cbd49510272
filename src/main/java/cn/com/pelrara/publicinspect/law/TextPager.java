/*
 * Pages a text file for drawing on a Canvas. The file is memory-mapped read-only, and the current
 * page is the byte range from pageStartOffset to pageEndOffset. readPageLines fills that range by
 * splitting paragraphs at newline bytes and wrapping them with Paint.breakText to textWidth.
 * loadNextPage starts the next page at the old end, while loadPrevPage walks paragraphs backwards
 * from the old start and then re-reads forwards from the new start. openFile must run before any
 * read or draw, and draw reads a page lazily when none is loaded.
 */
package cn.com.pelrara.publicinspect.law;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;

public final class TextPager
{
	/** 已到达文件开头 */
	private boolean atTop;

	/** 已到达文件末尾 */
	private boolean atBottom;

	/**
	 * file and mappedBuffer are set only by openFile.
	 */
	private File file = null;

	private MappedByteBuffer mappedBuffer = null;

	private int fileLength = 0;

	/** 当前页的开始偏移 */
	private int pageStartOffset = 0;

	/** 当前页的结束偏移 */
	private int pageEndOffset = 0;

	/** 文件编码 */
	private String charset = "GBK";

	/**
	 * When set, background is drawn at 0,0 instead of filling with backgroundColor.
	 */
	private Bitmap background = null;

	private int viewWidth, viewHeight;

	/** 左右边距 */
	private int marginWidth = 15;

	/** 上下边距 */
	private int marginHeight = 20;

	/** 当前页显示的行 */
	private Vector pageLines = new Vector();

	private int textSize = 32;

	private int textColor = Color.BLACK;

	private Paint paint;

	private int backgroundColor = 0xffff9e85;

	private float textWidth;
	private float textHeight;

	/** 每页行数 */
	private int linesPerPage;

	/**
	 * @param w 视图宽度
	 * @param h 视图高度
	 */
	public TextPager(int w, int h)
	{
		viewWidth = w;
		viewHeight = h;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(textSize);
		paint.setColor(textColor);

		// textWidth is the wrap width passed to breakText, for example 480 - 2 * 15 = 450.
		textWidth = viewWidth - marginWidth * 2;
		textHeight = viewHeight - marginHeight * 2;
		// Each line is textSize pixels high, so a view height of 800 gives textHeight 760 and 760
		// / 32 = 23 lines per page.
		linesPerPage = (int) (textHeight / textSize);
	}

	/**
	 * 以只读方式映射要读取的文件
	 * 
	 * @param filePath
	 * @throws IOException
	 */
	public final void openFile(String filePath) throws IOException
	{
		file = new File(filePath);
		long length = file.length();
		// fileLength bounds every forward scan and the progress percentage.
		fileLength = (int) length;
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try
		{
			mappedBuffer = raf.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, length);
		}
		finally
		{
			// Closing the file does not invalidate the mapping, which stays usable until the
			// buffer is garbage-collected.
			raf.close();
		}
	}

	/**
	 * 读取指定位置之前的一个段落
	 */
	private byte[] readLineBefore(int fromPosition)
	{
		int i;
		byte r;
		byte n;

		i = 0;
		// The scan starts one newline-width before fromPosition and ignores a newline there, since
		// that is the end of the preceding paragraph. It stops at the next newline found, and the
		// paragraph starts just after it.
		if (charset.equals("UTF-16LE"))
		{
			i = fromPosition - 2;
			while (i > 0)
			{
				r = mappedBuffer.get(i);
				n = mappedBuffer.get(i + 1);
				if (r == 0x0a && n == 0x00 && i != fromPosition - 2)
				{
					i += 2;
					break;
				}
				i--;
			}

		}
		else if (charset.equals("UTF-16BE"))
		{
			i = fromPosition - 2;
			while (i > 0)
			{
				r = mappedBuffer.get(i);
				n = mappedBuffer.get(i + 1);
				if (r == 0x00 && n == 0x0a && i != fromPosition - 2)
				{
					i += 2;
					break;
				}
				i--;
			}
		}
		else
		{
			// For example, with bytes "ab\ncd\n" and fromPosition 6, position 5 is skipped,
			// position 2 is found, and i becomes 3, so the paragraph is "cd\n".
			i = fromPosition - 1;
			while (i > 0)
			{
				r = mappedBuffer.get(i);
				if (r == 0x0a && i != fromPosition - 1)
				{
					i++;
					break;
				}
				i--;
			}
		}
		// i is negative only when fromPosition is smaller than the newline width.
		if (i < 0)
			i = 0;

		// The returned paragraph keeps its trailing newline bytes.
		int nParaSize = fromPosition - i;
		byte[] buf = new byte[nParaSize];
		for (int j = 0; j < nParaSize; j++)
		{
			buf[j] = mappedBuffer.get(i + j);
		}
		return buf;
	}

	/**
	 * 读取指定位置之后的一个段落（包含换行符）
	 */
	private byte[] readLineAfter(int fromPosition)
	{
		int i;
		byte r;
		byte n;
		// The scan reads forwards through the next newline inclusive, or to the end of the file.
		// The UTF-16 branches read two bytes per step, so the newline pair is matched on code-unit
		// boundaries when fromPosition is even.
		if (charset.equals("UTF-16LE"))
		{
			i = fromPosition;
			// Stopping at fileLength - 1 keeps the second byte of each pair inside the file.
			while (i < fileLength - 1)
			{
				r = mappedBuffer.get(i++);
				n = mappedBuffer.get(i++);

				if (r == 0x0a && n == 0x00)
				{
					break;
				}
			}
		}
		else if (charset.equals("UTF-16BE"))
		{
			i = fromPosition;
			while (i < fileLength - 1)
			{
				r = mappedBuffer.get(i++);
				n = mappedBuffer.get(i++);

				if (r == 0x00 && n == 0x0a)
				{
					break;
				}
			}
		}
		else
		{
			// For example, with bytes "ab\ncd" read from 0, i ends at 3 and the paragraph is
			// "ab\n".
			i = fromPosition;
			while (i < fileLength)
			{
				r = mappedBuffer.get(i++);
				if (r == 0x0a)
				{
					break;
				}
			}
		}

		int nParaSize = i - fromPosition;
		byte[] buf = new byte[nParaSize];
		for (int j = 0; j < nParaSize; j++)
		{
			buf[j] = mappedBuffer.get(fromPosition + j);
		}
		return buf;
	}

	/**
	 * 从当前页的结束位置向后读取一页的行
	 * 
	 * @return
	 */
	private Vector readPageLines()
	{
		byte[] paragraph;

		String str = "";
		String lineBreak;

		Vector lines = new Vector();

		// Whole paragraphs are consumed from pageEndOffset, which advances by each paragraph's
		// byte length, until the page is full or the file ends.
		while (lines.size() < linesPerPage && pageEndOffset < fileLength)
		{
			paragraph = readLineAfter(pageEndOffset);
			pageEndOffset += paragraph.length;
			try
			{
				str = new String(paragraph, charset);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			// lineBreak remembers the newline form that was stripped, so its bytes can be counted
			// back below.
			if (str.indexOf("\r\n") != -1)
			{
				lineBreak = "\r\n";
				str = str.replaceAll("\r\n", "");
			}
			else if (str.indexOf("\n") != -1)
			{
				lineBreak = "\n";
				str = str.replaceAll("\n", "");
			}
			else
			{
				lineBreak = "";
			}
			// A blank paragraph still takes one line.
			if (str.length() == 0)
			{
				lines.add(str);
			}

			while (str.length() > 0)
			{
				// breakText returns how many leading characters fit within textWidth.
				int nSize = paint.breakText(str, true, textWidth, null);
				lines.add(str.substring(0, nSize));
				str = str.substring(nSize);

				if (lines.size() >= linesPerPage){ break;}
			}
			// 本页放不下的部分退回，留给下一页
			if (str.length() != 0)
			{
				// When the page fills mid-paragraph, the unused tail and its newline are
				// re-encoded and subtracted, so the next page starts at that tail. For example, 10
				// GBK Chinese characters plus "\r\n" move the end back 22 bytes.
				try
				{
					pageEndOffset -= (str + lineBreak).getBytes(charset).length;
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	/**
	 * 加载上一页
	 */
	protected final void loadPrevPage()
	{
		// At the start of the file, only atTop is set and the current page stays as it is.
		if ( pageStartOffset <= 0)
		{
			pageStartOffset = 0;
			atTop = true;
			return;
		}
		else
		{
			atTop = false;
		}

		pageLines.clear();
		byte[] paragraph;

		String str = "";

		Vector lines = new Vector();

		// 从当前页开始位置向前读取段落，直到够一页
		while (lines.size() < linesPerPage && pageStartOffset > 0)
		{
			Vector para = new Vector();
			if (pageStartOffset < 0)
			{
				pageStartOffset = 0;
			}
			paragraph = readLineBefore(pageStartOffset);
			pageStartOffset -= paragraph.length;

			try
			{
				str = new String(paragraph, charset);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			str = str.replaceAll("\r\n", "");
			str = str.replaceAll("\n", "");

			if (str.length() == 0)
			{
				para.add(str);
			}

			while (str.length() > 0)
			{
				int nSize = paint.breakText(str, true, textWidth, null);

				para.add(str.substring(0, nSize));
				str = str.substring(nSize);

			}

			// Each earlier paragraph is wrapped in full and its lines are put in front of those
			// already collected, keeping reading order.
			lines.addAll(0, para);
		}

		// 多读的行从开头去掉，并相应后移开始位置
		while (lines.size() > linesPerPage)
		{
			try
			{
				// Extra lines are dropped from the top, and the start moves forward by each
				// dropped line's encoded byte length. For example, 25 collected lines on a 23-line
				// page drop two.
				int nSize = ((String) lines.get(0)).getBytes(charset).length;
				pageStartOffset += nSize;
				lines.remove(0);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		// The page is then rebuilt forwards from the new start, so its lines and end offset follow
		// the same wrapping as loadNextPage.
		pageEndOffset = pageStartOffset;
		pageLines = readPageLines();
	}

	/**
	 * 加载下一页
	 */
	public final void loadNextPage()
	{
		// At the end of the file, only atBottom is set; otherwise the next page begins where the
		// current one ended.
		if (pageEndOffset >= fileLength)
		{
			atBottom = true;
			return;
		}
		else
		{
			atBottom = false;
		}
		pageLines.clear();
		pageStartOffset = pageEndOffset;
		pageLines = readPageLines();
	}

	/**
	 * 绘制当前页和阅读进度
	 * @param c
	 */
	public final void draw(Canvas c)
	{
		// An empty page, as right after openFile, is read from pageEndOffset before drawing.
		if (pageLines.size() == 0)
			pageLines = readPageLines();

		// Each baseline sits textSize below the previous one, and the first sits textSize below
		// the top margin.
		int y = marginHeight;
		if (pageLines.size() > 0)
		{
			if (background == null)
				c.drawColor(backgroundColor);
			else
				c.drawBitmap(background, 0, 0, null);

			Iterator iter = pageLines.iterator();

			while (iter.hasNext())
			{
				String line = (String) iter.next();

				y += textSize;
				c.drawText(line, marginWidth, y, paint);
			}
		}
		// Progress is the page start as a share of the file length, so a start of 5000 in a
		// 20000-byte file shows 25.0%.
		float fPercent = (float) (pageStartOffset * 1.0 / fileLength);

		DecimalFormat df = new DecimalFormat("#0.0");

		String strPercent = df.format(fPercent * 100) + "%";

		// 百分比文字所占宽度
		int nPercentWidth = (int) paint.measureText("999.9%") + 1;

		// The percentage starts at a fixed x that leaves room for the widest label "999.9%", 5
		// pixels above the bottom edge.
		c.drawText(strPercent, viewWidth - nPercentWidth, viewHeight - 5, paint);

	}

	public final void setBackground(Bitmap bg)
	{
		this.background = bg;
	}

	/**
	 * atTop changes only in loadPrevPage.
	 */
	public final boolean isAtTop()
	{
		return atTop;
	}

	/**
	 * atBottom changes only in loadNextPage.
	 */
	public final boolean isAtBottom()
	{
		return atBottom;
	}
};
