package cn.com.pelrara.publicinspect;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment
{

	public MainActivity getMainActivity()
	{
		return (MainActivity) this.getActivity();
	}
	
	/**
	 * Clicking close switches the container to tab TAB_POSITON_2 and moves the menu from
	 * TAB_POSITON_1. getMainActivity casts the host, so this fragment must sit in a MainActivity.
	 */
	public void buildTitle(String title, boolean isShow, 
		ViewGroup content, int textTitleId, int buttonId)
	{
		TextView textView = (TextView) content.findViewById(textTitleId);
		Button closeButton = (Button) content.findViewById(buttonId);
		
		textView.setText(title);
		if (isShow)
		{
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					getMainActivity().replaceFragments(R.id.container, MainActivity.TAB_POSITON_2, null);
					getMainActivity().refreshMenu(MainActivity.TAB_POSITON_1, MainActivity.TAB_POSITON_2);
				}
			});
		}
		else
		{
			closeButton.setVisibility(View.GONE);
		}

	}
	
}
