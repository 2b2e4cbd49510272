/*
 * Shows a dialog with a grid of theme colour swatches and stores the tapped swatch's index under
 * "theme_index" in AppConfig. After a new index is stored, it asks the host MainActivity to
 * recolour its title areas. launch looks up an existing instance by the class's simple name,
 * removes it, and then shows a new one under that same tag. The inner adapter builds one swatch
 * per row of ThemeColors.themeColorIds, using each row's first colour id, and marks the swatch
 * that matches the stored index.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;

import java.util.HashMap;
import java.util.Map;

public class ColorDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	/**
	 * Holds one ColorDrawable per grid position, keyed by the position as a string, for as long as
	 * this fragment instance lives.
	 */
	Map         drawableCache = new HashMap();

	public static ColorDialogFragment newInstance()
	{
		return new ColorDialogFragment();
	}

	public static void launch(FragmentActivity fragmentActivity)
	{
		Fragment frag = fragmentActivity.getSupportFragmentManager().findFragmentByTag(ColorDialogFragment.class.getSimpleName());
		if (frag != null)
			fragmentActivity.getSupportFragmentManager().beginTransaction().remove(frag).commit();
		newInstance().show(fragmentActivity.getSupportFragmentManager(), ColorDialogFragment.class.getSimpleName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		setCancelable(true);
		// This inflated view is the whole dialog body, not just a title, and holds the grid.
		View title = View.inflate(getActivity(), R.layout.ui_setting_colors_dialog, null);

		GridView  gridView = (GridView) title.findViewById(R.id.grid);
		gridView.setAdapter(new ColorAdapter());
		gridView.setOnItemClickListener(this);

		gridView.setOnItemClickListener(this);

		// The only button has a null listener, so pressing it just closes the dialog.
		return new android.app.AlertDialog.Builder(getActivity()).setView(title).setPositiveButton("取消", null).create();
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Tapping the already stored theme only dismisses and skips the recolour calls.
		if (position == AppConfig.getInt("theme_index"))
		{
			dismiss();
		} else
		{
			// The index is saved before the host is told to recolour. The casts assume the host
			// activity is MainActivity and would throw ClassCastException otherwise.
			AppConfig.putInt("theme_index", position);
			dismiss();
			((MainActivity) getActivity()).setTitleBackgroundColor();
			((MainActivity) getActivity()).setMoreTitleColor();
		}
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		// Returning false leaves long presses unconsumed.
		return false;
	}

	private class ColorAdapter extends BaseAdapter
	{
		public int getCount()
		{
			return ThemeColors.themeColorIds.length;
		}

		public Object getItem(int i)
		{
			return ThemeColors.themeColorIds[i];
		}

		public long getItemId(int i)
		{
			return i;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = View.inflate(getActivity(), R.layout.item_color, null);
			// The drawable is built lazily the first time a position is shown and reused
			// afterwards.
			if (!drawableCache.containsKey(String.valueOf(position)))
				drawableCache.put(String.valueOf(position),
						new ColorDrawable(getResources().getColor(ThemeColors.themeColorIds[position][0])));
			((ImageView) convertView.findViewById(R.id.imageColor))
					.setImageDrawable((Drawable) drawableCache.get(String.valueOf(position)));
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageSelected);
			// The marker is set both ways so a recycled view never keeps another position's
			// selection mark.
			if (AppConfig.getInt("theme_index") == position)
			{
				imageView.setVisibility(View.VISIBLE);
			} else
			{
				imageView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

}
