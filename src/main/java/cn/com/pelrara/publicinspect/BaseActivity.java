/*
 * Base for activities with a title bar: buildTitle finds a TextView and a Button by id inside the
 * given layout and sets the title. It then either shows the button, which closes this activity, or
 * hides it with GONE so it takes no space.
 */
package cn.com.pelrara.publicinspect;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 抽象标题
 */
public abstract class BaseActivity extends Activity
{
	private final String logTag = "[BaseTitleActivity]";
	
	public void buildTitle(String title, boolean isShow, 
			ViewGroup content, int textTitleId, int buttonId)
	{
		TextView textView = (TextView) content.findViewById(textTitleId);
		Button closeButton = (Button) content.findViewById(buttonId);
		
		textView.setText(title);
		if (isShow)
		{
			closeButton.setVisibility(View.VISIBLE);
			View.OnClickListener listener = new View.OnClickListener()
			{
				//弹窗关闭按钮点击事件
				@Override
				public void onClick(View v)
				{
					Log.i(logTag, "click");
					finish();
				}

			};
			closeButton.setOnClickListener(listener);
		}
		else
		{
			closeButton.setVisibility(View.GONE);
		}

	}
}
