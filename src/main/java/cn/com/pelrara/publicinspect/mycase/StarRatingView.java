/*
 * A compound view of five star images showing a rating from 0 to 5. init reads optional star
 * drawables, the initial rating and the rateable flag from AttrIds.themeAttrsGroup, inflates the
 * star layout and wires one shared click listener. Taps change the rating only while rateable is
 * true, and every change goes through setRating to repaint the stars.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.pelrara.publicinspect.AttrIds;
import cn.com.pelrara.publicinspect.R;

public class StarRatingView extends LinearLayout
{

	private int yellowStarRes = R.drawable.yellow_star;
	private int greyStarRes = R.drawable.grey_star;

	int rating;
	/**
	 * False by default, so the stars ignore taps until setRateable(true) or the attribute turns
	 * this on.
	 */
	boolean rateable = false;

	private View root;
	private ImageView first, second, third, forth, fifth;
	private ImageView[] stars;

	public StarRatingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, AttrIds.themeAttrsGroup, 0, 0);

		int n = a.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = a.getIndex(i);
			// getIndex gives a position in AttrIds.themeAttrsGroup, so 0 to 3 are its first four
			// entries: filled star, empty star, initial rating and rateable flag.
			if (attr == 0)
			{
				yellowStarRes = a.getResourceId(attr, R.drawable.icon_star);
			}
			else if (attr == 1)
			{
				greyStarRes = a.getResourceId(attr, R.drawable.icon_stargrey);
			}
			else if (attr == 2)
			{
				rating = a.getInteger(attr, 0);
			}
			else if (attr == 3)
			{
				rateable = a.getBoolean(attr, false);
			}
		}
		a.recycle();

		LayoutInflater inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.layout_rating, null);

		first = (ImageView) root.findViewById(R.id.first);
		second = (ImageView) root.findViewById(R.id.second);
		third = (ImageView) root.findViewById(R.id.third);
		forth = (ImageView) root.findViewById(R.id.forth);
		fifth = (ImageView) root.findViewById(R.id.fifth);

		stars = new ImageView[]
		{ first, second, third, forth, fifth };

		for (ImageView star : stars)
		{
			star.setOnClickListener(clickListener);
		}

		// An out-of-range attribute rating stays in the field when setRating rejects it, and the
		// star images stay as inflated.
		setRating(rating);

		addView(root);
	}

	private OnClickListener clickListener = new OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			if (rateable)
			{
				int id = view.getId();

				// Tapping the first star when the rating is 1 clears it to 0, the only tap that
				// reaches zero; every other star sets its own position as the rating.
				if (id == R.id.first)
				{
					if (rating == 1)
					{
						rating = 0;
					}
					else
					{
						rating = 1;
					}
				}
				else if (id == R.id.second)
				{
					rating = 2;
				}
				else if (id == R.id.third)
				{
					rating = 3;
				}
				else if (id == R.id.forth)
				{
					rating = 4;
				}
				else if (id == R.id.fifth)
				{
					rating = 5;
				}

				setRating(rating);
			}
		}
	};

	/**
	 * set rating value and show status in views.
	 * 
	 * @param rating
	 * @return if set value( 0 &le; rating &le; 5 ) successed or not.
	 */
	public boolean setRating(int rating)
	{
		boolean successed = false;

		if (rating >= 0 && rating <= 5)
		{
			successed = true;
			this.rating = rating;

			// Colours the stars up to the rating yellow and the rest grey, so rating 3 gives three
			// yellow stars and two grey.
			for (int i = 0; i < rating; i++)
			{
				stars[i].setImageResource(yellowStarRes);
			}

			for (int i = rating; i < 5; i++)
			{
				stars[i].setImageResource(greyStarRes);
			}
		}

		return successed;
	}

	public void setRateable(boolean rateable)
	{
		this.rateable = rateable;
	}

	public int getRating()
	{
		return rating;
	}
}
