/*
 * Builds the quick-dial page once in onCreate. It inflates the layout, sets the title and back
 * button, and registers the page on the main activity's back stack. It then adds one tappable row
 * for each name/number pair read from shared preferences: the name goes on the left, the number on
 * the right, and a tap calls that number. onCreateView only hands back the view built in onCreate,
 * and onResume/onPause report page start and end to PageTracker.
 */
package cn.com.pelrara.publicinspect.dial;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.R;

import java.util.List;

/*******************************************************************************
 * 主界面 - 快速拨号
 *
 */
@SuppressLint("UseSparseArrays")
public class DialFragment extends BaseFragment {

    /**
     * Set in onCreate and returned unchanged by onCreateView, which the fragment lifecycle calls
     * after onCreate.
     */
    ViewGroup rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the container the fragment is placed in attaches it later.
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dial, null);
        buildTitle("快速拨号", MainActivity.getBtnBack(BackButtonType.DIAL), rootView, R.id.dail_title, R.id.dail_back);
        // 将自己加入主界面后退栈管理
        getMainActivity().addBackButton(new BackButtonItem("快速拨号", null));
        LinearLayout dial_list = (LinearLayout) rootView.findViewById(R.id.dial_list);
        // May be empty; rows are built in the stored order of this list.
        List<KeyValuePair> dialList = SharedPrefTool.getValueList(SPKeys.SP_CITY_ODATA_DAIL, "OfficialDataDail");
        // With no entries only a long toast is shown and the list container stays empty.
        if (dialList.size() <= 0) {
            Toast.makeText(getActivity(), "没有增加相关电话号码!", Toast.LENGTH_LONG).show();
        } else {
            for (int i = 0; i < dialList.size(); i++) {
                // Each click listener captures its own entry, so every row dials its own number.
                final KeyValuePair entry = dialList.get(i);
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.page_list_item, null);
                // Row ids are the list index, from 0 to size - 1.
                linearLayout.setId(i);
                TextView tvLeft = (TextView) linearLayout.findViewById(R.id.page_list_item_tvLeft);
                TextView tvRight = (TextView) linearLayout.findViewById(R.id.page_list_item_tvRight);
                // 设置背景
                if (i == 0) {
                    // This test runs first, so a single entry gets the top background rather than
                    // the bottom one; three entries give top, middle, bottom.
                    linearLayout.setBackgroundResource(R.drawable.setting_up);
                } else if (i == dialList.size() - 1) {
                    // 最后一行
                    linearLayout.setBackgroundResource(R.drawable.setting_down);
                } else {
                    // 中间行
                    linearLayout.setBackgroundResource(R.drawable.setting_middle);
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty number shows a failure toast instead of starting a call.
                        if (!"".equals(entry.getValue())) {
                            // 号码不为空时直接拨打
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entry.getValue()));
                            // ACTION_CALL starts the call at once rather than opening the dialer
                            // for confirmation as ACTION_DIAL would.
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "拨号失败!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                tvLeft.setText(entry.getKey());
                tvRight.setText(entry.getValue());
                // Rows are appended in list order, so the first entry ends up at the top.
                dial_list.addView(linearLayout);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计页面
        PageTracker.onPageStart("DialFragment");
        // 统计时长
        PageTracker.onResume(getActivity(), "DialFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking started in onResume.
        PageTracker.onPageEnd("DialFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating a new one, so the same view is
        // handed out each time.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }
}
