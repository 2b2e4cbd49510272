/*
 * A compound widget that shows a title and a date held in calendar, written with the shared
 * dateFormat pattern. Tapping the widget opens a DatePickerDialog seeded from calendar, and the
 * picked date comes back through dateSetListener, which is built with this view. updateContent
 * writes text into the content view and, once setLinkTxt has been called, also into the linked
 * TextView. setDate parses a string into calendar, and getDateString formats calendar back out.
 */
package cn.com.pelrara.publicinspect.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.DateFormats;
import cn.com.pelrara.publicinspect.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateView extends RelativeLayout {

    /**
     * Static, so every DateView formats and parses with this one instance and its pattern.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormats.DATA_FORMAT_YMD_EN.toString());
    /**
     * Starts at the time the view was created; because the field is public, changes made to it
     * directly only show after updateContent or setDate.
     */
    public Calendar calendar = Calendar.getInstance(Locale.CHINA);

    private TextView titleView;

    private TextView contentView;

    private TextView linkTextView;

    public DateView(Context context)
    {
        super(context);
        initView();
    }

    public DateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public DateView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dateview, null);
        // The inflated layout is detached until here, when it is added at wrap_content size and
        // centered vertically; -1 is RelativeLayout.TRUE.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        this.addView(view, params);
        titleView = (TextView) view.findViewById(R.id.date_title);
        contentView = (TextView) view.findViewById(R.id.date_content);
        this.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so
                // the value passes through unchanged.
                DatePickerDialog edata = new DatePickerDialog(getContext(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                edata.show();
            }
        });
        // The first text shown is the creation date from calendar.
        updateContent(dateFormat.format(calendar.getTime()));
    }

    /**
     * Instance initializers run after super(...) returns and before the constructor body, so this
     * listener exists before initView is called.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

    /**
     * Only sets text; calendar is left untouched, so getDateString can differ from what is shown
     * if a caller passes other text.
     */
    public void updateContent(String content)
    {
        contentView.setText(content);
        // linkTextView stays null until setLinkTxt is called; after that, every update is mirrored
        // into it.
        if (linkTextView != null)
        {
            linkTextView.setText(content);
        }
    }

    public String getDateString()
    {
        return dateFormat.format(calendar.getTime());
    }

    public void setDate(String date)
    {
        try
        {
            // The parsed date is formatted again for display. On a ParseException the stack trace
            // is printed, and both calendar and the shown text keep their old values.
            calendar.setTime(dateFormat.parse(date));
            updateContent(dateFormat.format(calendar.getTime()));
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    public void setDateTitle(String text)
    {
        this.titleView.setText(text);
    }

    public void setLinkTxt(TextView txt)
    {
        // Only later updateContent calls write to this view; it is not given the current date now.
        this.linkTextView = txt;
    }
}
