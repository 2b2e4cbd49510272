/*
 * Bank services screen with a list of twelve banks and a policy-and-regulations entry. onCreate
 * binds the views, sets the click handlers, and fills bankList in display order. It hands that
 * same list to a BankListAdapter, so a tapped row's position indexes bankList directly. Tapping a
 * bank opens NewsMainTypeListActivity for the finance category, titled with the bank's name, while
 * the regulations block opens NewsListActivity with fixed type ids.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

/**
 * 银行服务list类
 * @内容摘要： 包括以下主要内容：
 *          (1)银行服务显示 (2)资讯信息显示
 */
public class FinanceServiceActivity extends Activity {
    /** 日志标签 */
    private static String logTag = "[FinanceServiceActivity]";

    /**
     * The same list object is given to bankAdapter, and the item click handler reads it by row
     * position. Its order must therefore match what the list shows.
     */
    ArrayList bankList;

    private BankListAdapter bankAdapter;

    private ListView bankListView;

    private Button backButton;

    private LinearLayout bankLawLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_finance);

        this.bankLawLayout = (LinearLayout) this.findViewById(R.id.bank_law);
        this.backButton = (Button) this.findViewById(R.id.info_finance_backButton);
        this.bankListView = (ListView) this.findViewById(R.id.home_finance_listview);

        this.bankLawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinanceServiceActivity.this, NewsListActivity.class);
                // The main and sub type ids are passed as literal numbers here rather than as
                // ReportType constants.
                intent.putExtra("mainTypeID", 4);
                intent.putExtra("subTypeID", 38);
                intent.putExtra("titleName", "政策法规");
                startActivity(intent);
            }
        });

        this.bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the ListView row index. It equals the bankList index because the
                // adapter serves bankList in the same order.
                FinanceServiceItem banks = (FinanceServiceItem) bankList.get(position);
                Intent intent = new Intent(FinanceServiceActivity.this,
                        NewsMainTypeListActivity.class);
                // Only the category id and a title are sent on this path, with no subTypeID.
                intent.putExtra("mainTypeID", ReportType.FINANCE);
                intent.putExtra("titleName", banks.getName());
                startActivity(intent);
            }
        });

        this.bankList = new ArrayList();
        // Each item gets its logo drawable and display name. Indices 0 to 11 are added in
        // sequence, so every add appends to the end.
        this.bankList.add(0, new FinanceServiceItem(this, R.drawable.home_finance_ncfz, "荆门农业发展银行"));
        this.bankList.add(1, new FinanceServiceItem(this, R.drawable.home_finance_gs, "中国工商银行"));
        this.bankList.add(2, new FinanceServiceItem(this, R.drawable.home_finance_ny, "中国农业银行"));
        this.bankList.add(3, new FinanceServiceItem(this, R.drawable.home_finance_zg, "中国银行"));
        this.bankList.add(4, new FinanceServiceItem(this, R.drawable.home_finance_js, "中国建设银行"));
        this.bankList.add(5, new FinanceServiceItem(this, R.drawable.home_finance_jt, "交通银行"));
        this.bankList.add(6, new FinanceServiceItem(this, R.drawable.home_finance_hk, "汉口银行"));
        this.bankList.add(7, new FinanceServiceItem(this, R.drawable.home_finance_hb, "湖北银行"));
        this.bankList
                .add(8, new FinanceServiceItem(this, R.drawable.home_finance_yc, "中国邮政储蓄银行"));
        this.bankList
                .add(9, new FinanceServiceItem(this, R.drawable.home_finance_ns, "荆门农村商业银行"));
        this.bankList.add(10, new FinanceServiceItem(this, R.drawable.home_finance_ddcz, "湖北荆门掇刀包商村镇银行"));
        this.bankList
                .add(11,
                        new FinanceServiceItem(this, R.drawable.home_finance_hm, "荆门东宝惠民村镇银行"));

        // The activity is passed twice: as the host handed to each row's view holder, and as the
        // Context the adapter uses to inflate rows.
        this.bankAdapter = new BankListAdapter(this, this, bankList);
        this.bankListView.setAdapter(bankAdapter);
        bankAdapter.notifyDataSetChanged();

        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is reported on every resume and page end on every pause, so each visible span
        // is tracked as a pair.
        PageTracker.pageStart("FinanceServiceActivity");
        PageTracker.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.pageEnd("FinanceServiceActivity");
        PageTracker.pause(this);
    }

}
