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
	 * Clicking close acts as the Back key of MainActivity (popBackStack). getMainActivity casts the
	 * host, so this fragment must sit in a MainActivity.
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
					getMainActivity().popBackStack();
				}
			});
		}
		else
		{
			closeButton.setVisibility(View.GONE);
		}

	}
	
}
