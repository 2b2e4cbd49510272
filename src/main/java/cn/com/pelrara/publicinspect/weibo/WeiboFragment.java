/*
 * Builds a list screen of account entries read from shared preferences, with one tappable row for
 * each key/value pair, all inside onCreate. onCreateView then only hands back that prebuilt root
 * view, so the rows exist before the host asks for a view. Each row shows the pair's key. Tapping
 * it opens the pair's value as a URI through an ACTION_VIEW intent. An empty value, or a parse or
 * launch that throws, ends in a long toast instead. After the rows are added, a back-button entry
 * is registered with the main activity.
 */
package cn.com.pelrara.publicinspect.weibo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.util.sharedpref.SPKeys;
import cn.com.pelrara.publicinspect.KeyValuePair;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.R;

import java.util.List;

public class WeiboFragment extends BaseFragment
{

    /**
     * Filled once in onCreate and returned unchanged by onCreateView; it is null until onCreate
     * has run.
     */
    ViewGroup rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent gives a detached tree, which the host attaches when
        // onCreateView returns it.
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.weibo, null);
        buildTitle("官方微博", MainActivity.getBtnBack(BackButtonType.WEIBO), rootView, R.id.weibo_title, R.id.weibo_back);
        // For each pair, the key becomes the row label and the value becomes the URI that is
        // opened on tap.
        final List<KeyValuePair> list = SharedPrefTool.getValueList(SPKeys.SP_CITY_ODATA_WEIBO, "OfficialDataWeiBo");
        // With no pairs, nothing is added to the list and a toast is shown instead.
        if (list.size() > 0)
        {
            final LinearLayout weiboList = (LinearLayout) rootView.findViewById(R.id.weibo_list);
            for (int i = 0; i < list.size(); i++)
            {
                final KeyValuePair item = list.get(i);
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.page_firstlevel_line_textview, null);
                // A row's id is its position, so the ids run 0..n-1.
                textView.setId(i);
                // The first row takes the up background, the last row the down background and
                // every other row the middle one; with a single row the i == 0 case wins.
                if (i == 0)
                {
                    textView.setBackgroundResource(R.drawable.setting_up);
                } else if (i == list.size() - 1)
                {
                    textView.setBackgroundResource(R.drawable.setting_down);
                } else
                {
                    textView.setBackgroundResource(R.drawable.setting_middle);
                }
                textView.setText(item.getKey());
                // Only the left compound drawable is replaced with the icon; the top, right and
                // bottom drawables from the layout are passed back unchanged.
                Drawable[] drawables = textView.getCompoundDrawables();
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_weibo), drawables[1], drawables[2], drawables[3]);
                textView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // An empty value skips the launch and goes straight to the toast below.
                        if (!"".equals(item.getValue()))
                        {
                            try
                            {
                                Uri weiboLoginUri = Uri.parse(item.getValue());
                                Intent intentx = new Intent(Intent.ACTION_VIEW, weiboLoginUri);
                                startActivity(intentx);
                                // Returning here keeps the toast from showing after a successful
                                // launch; any exception from parsing or starting the activity,
                                // such as no app handling the URI, falls through to it.
                                return;
                            } catch (Exception e)
                            {
                            }
                        }
                        Toast.makeText(getActivity(), "拨号失败!", Toast.LENGTH_LONG).show();
                    }
                });
                weiboList.addView(textView);
            }
        } else
        {
            Toast.makeText(getActivity(), "目前没有微博账号!", Toast.LENGTH_LONG).show();
        }
        // Registered whether or not any rows were built.
        this.getMainActivity().addBackButton(new BackButtonItem("官方微博", null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the tree built in onCreate; the inflater and container passed in are not used to
        // build it.
        return this.rootView;
    }
}
