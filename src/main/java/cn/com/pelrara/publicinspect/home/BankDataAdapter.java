/*
 * Feeds a ListView from a list of BankPosition objects, showing each one's name above its address
 * in a bank_position_submit_item row. The list comes in through setDataList and is kept by
 * reference. getCount, getItem and getView all read it directly, so it must be set before the list
 * view first asks for rows.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.List;

class BankDataAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Every element must be a BankPosition, because getView casts each row's entry to that type.
	 */
	private List dataList;
	final SubmitBankPositionActivity activity;

	public BankDataAdapter(
			SubmitBankPositionActivity paramSubmitBankPositionActivity,
			Context paramContext) {
		this.activity = paramSubmitBankPositionActivity;
		this.inflater = LayoutInflater.from(paramContext);
	}

	public void setDataList(ArrayList paramArrayList) {
		this.dataList = paramArrayList;
	}

	public List getDataList() {
		return this.dataList;
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return this.dataList.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		TextViewHolder localTextViewHolder;
		// Only a new row is inflated and has its two text views looked up. A recycled row brings
		// its holder back through its tag, so the lookups run once per row view rather than once
		// per bind.
		if (paramView == null) {
			localTextViewHolder = new TextViewHolder();
			paramView = this.inflater.inflate(R.layout.bank_position_submit_item,
					null);
			localTextViewHolder.titleView = ((TextView) paramView
					.findViewById(R.id.item_poiName));

			localTextViewHolder.subtitleView = ((TextView) paramView
					.findViewById(R.id.item_poiAddress));
			paramView.setTag(localTextViewHolder);
		} else {
			localTextViewHolder = (TextViewHolder) paramView.getTag();
		}
		BankPosition localBankPosition = (BankPosition) this.dataList
				.get(paramInt);
		localTextViewHolder.titleView.setText(localBankPosition.getName());
		localTextViewHolder.subtitleView.setText(localBankPosition.getAddress());
		return paramView;
	}
}
