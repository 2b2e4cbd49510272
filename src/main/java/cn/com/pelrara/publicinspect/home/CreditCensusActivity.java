/*
 * Screen showing the user's current, total and exchanged points, where each row opens a detail
 * screen when tapped. onCreate inflates the layout, shows or hides the points block according to
 * the personal tab's configured functions, and attaches one shared click listener to the four
 * rows. Each onResume reloads the stored user record from InfoPersonalRepository, refreshes the
 * three counters, and replaces any running CensusLoadTask with a new one. onDestroy cancels that
 * task, and onResume and onPause report page start and end to PageTracker.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.ActionItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.CreditExchangedListActivity;
import cn.com.pelrara.publicinspect.infopersonal.CreditHisListActivity;
import cn.com.pelrara.publicinspect.infopersonal.CreditHuaFeiActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;

import java.util.List;

/**
 * 计分统计类
 */
public class CreditCensusActivity extends Activity {

    private ViewGroup contentView;
    private RelativeLayout curCreditLayout;
    private RelativeLayout sumCreditLayout;
    private RelativeLayout exchangedCreditLayout;
    private RelativeLayout paihangCreditLayout;

    TextView curCreditText;
    TextView sumCreditText;
    TextView exchangedCreditText;
    private TextView paihangCreditText;

    /**
     * 加载任务
     */
    AsyncTask loadTask;

    private View.OnClickListener itemClickListener;

    private View creditContent;

    cn.com.pelrara.publicinspect.home.UserInfo helper = new cn.com.pelrara.publicinspect.home.UserInfo();

    /**
     * This field uses the UserInfo type from the infopersonal package, which is imported. The
     * helper field above uses the home package's UserInfo, named in full. The field is reloaded on
     * every resume and is null when the repository returns nothing.
     */
    UserInfo creditInfo;

    /**
     * Reassigned on every row click just before the matching activity is started, so the initial
     * empty Intent is never the one started.
     */
    Intent launchIntent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater creditInflater = LayoutInflater.from(this);
        contentView = (ViewGroup) creditInflater.inflate(R.layout.creditcensus, null);
        setContentView(contentView);

        curCreditLayout = (RelativeLayout) contentView
                .findViewById(R.id.infoperson_item_curcredit);
        sumCreditLayout = (RelativeLayout) contentView
                .findViewById(R.id.infoperson_item_sumcredit);
        exchangedCreditLayout = (RelativeLayout) contentView
                .findViewById(R.id.infoperson_item_exchangedcredit);
        paihangCreditLayout = (RelativeLayout) contentView
                .findViewById(R.id.infoperson_item_paihangcredit);
        curCreditText = (TextView) contentView.findViewById(R.id.infoperson_item_curcredit_text);
        sumCreditText = (TextView) contentView.findViewById(R.id.infoperson_item_sumcredit_text);
        exchangedCreditText = (TextView) contentView
                .findViewById(R.id.infoperson_item_exchangedcredit_text);
        paihangCreditText = (TextView) contentView
                .findViewById(R.id.infoperson_item_paihangcredit_text);
        creditContent = (View) contentView.findViewById(R.id.credit_content);
        // Functions configured for the personal tab. getBtnPos gives the tab's index in
        // MainActivity.tabItems, and the entry at that index supplies its ActionItem list.
        List<ActionItem> subList = ((BackButtonType) MainActivity.tabItems.get(
                MainActivity.getBtnPos(BackButtonType.PERSONAL))).getFuncs();

        // 只有配置了积分兑换功能时才显示积分内容
        boolean selectMarkconvert = false;
        if (subList != null && subList.size() > 0) {
            for (int i = 0; i < subList.size(); i++) {
                // Layout names are compared ignoring case, so "MarkConvert" also matches. The loop
                // stops at the first match. A null or empty list leaves the points block hidden.
                if (subList.get(i).getLayoutName().equalsIgnoreCase("markconvert")) {
                    selectMarkconvert = true;
                    break;
                }
            }
        }
        if (selectMarkconvert)
            creditContent.setVisibility(View.VISIBLE);
        else
            creditContent.setVisibility(View.GONE);

        // title
        TextView title = (TextView) contentView.findViewById(R.id.infoperson_title);
        // LeftButton
        Button leftButton = (Button) contentView.findViewById(R.id.infoperson_back);
        title.setText("积分兑换");
        leftButton.setVisibility(View.VISIBLE);

        leftButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all four rows, so the target screen is chosen by the tapped
                // view's id. Any other id does nothing.
                switch (v.getId()) {
                    case R.id.infoperson_item_curcredit:

                        launchIntent = new Intent(CreditCensusActivity.this,
                                CreditHuaFeiActivity.class);
                        startActivity(launchIntent);
                        break;
                    case R.id.infoperson_item_sumcredit:
                        launchIntent = new Intent(CreditCensusActivity.this,
                                CreditHisListActivity.class);
                        startActivity(launchIntent);
                        break;
                    case R.id.infoperson_item_exchangedcredit:
                        launchIntent = new Intent(CreditCensusActivity.this,
                                CreditExchangedListActivity.class);
                        startActivity(launchIntent);
                        break;
                    case R.id.infoperson_item_paihangcredit:
                        launchIntent = new Intent(CreditCensusActivity.this, UserListActivity.class);
                        startActivity(launchIntent);
                        break;
                    default:
                        break;
                }
            }

        };
        curCreditLayout.setOnClickListener(itemClickListener);
        sumCreditLayout.setOnClickListener(itemClickListener);
        exchangedCreditLayout.setOnClickListener(itemClickListener);
        paihangCreditLayout.setOnClickListener(itemClickListener);

    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // cancel(true) allows AsyncTask to interrupt the worker thread if it is running. Clearing
        // the field drops the reference before the activity is torn down.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.pageStart("CreditCensusActivity");
        PageTracker.resume(this);
        InfoPersonalRepository repository = new InfoPersonalRepository();
        creditInfo = repository.loadUserInfo();

        // Counters are reset to "0" first and overwritten only by positive values, so a null
        // record or a value of 0 or below shows "0". For example, getMark() 120 and getCurMark() 0
        // display total "120" and current "0".
        curCreditText.setText("0");
        sumCreditText.setText("0");
        exchangedCreditText.setText("0");
        if (creditInfo != null) {
            if (creditInfo.getMark() > 0)
                sumCreditText.setText(creditInfo.getMark() + "");
            if (creditInfo.getCurMark() > 0)
                curCreditText.setText(creditInfo.getCurMark() + "");
            if (creditInfo.getExcMark() > 0)
                exchangedCreditText.setText(creditInfo.getExcMark() + "");
        }

        // A still-active task from an earlier resume is cancelled first. After each resume,
        // loadTask therefore holds only the newly started CensusLoadTask.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new CensusLoadTask(this);
        loadTask.execute(new Void[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported on every pause to pair with the pageStart call in onResume.
        PageTracker.pageEnd("CreditCensusActivity");
        PageTracker.pause(this);
    }

}
