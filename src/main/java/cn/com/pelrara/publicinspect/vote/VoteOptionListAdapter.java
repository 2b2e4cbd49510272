/*
 * Supplies one list row per VoteOption, showing its content, its count, a vote image and a bar
 * whose width is that option's share of all votes. getView inflates a row once and caches its
 * views in a VoteItemHolder. It registers the row's bar in owner.barLayouts and takes
 * listItemWidth from the first row's background. The owner's voted flag, shared with the click
 * handler, allows a single vote. voteResultDynamicDisplay hands the same owner state to a
 * background thread that grows the bars.
 */
package cn.com.pelrara.publicinspect.vote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

/**
 * 微表态 投票项 适配器
 */
public class VoteOptionListAdapter extends BaseAdapter {

    /**
     * The owning widget, whose voted flag, barLayouts, listItemWidth and context are read and
     * written from this adapter.
     */
    final SingleVoteWidget owner;
    ArrayList options = null;

    public VoteOptionListAdapter(SingleVoteWidget owner, ArrayList options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < options.size())
            return options.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sums every option's count on each call, so each bound row recomputes it; an empty list gives
     * 0.
     */
    public int getVoteCount() {
        int sum = 0;
        for (VoteOption vo : (ArrayList<VoteOption>) this.options) {
            sum += vo.getCount();
        }
        return sum;
    }

    public void voteResultDynamicDisplay() {
        new Thread(new VoteBarAnimator(this)).start();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoteItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.context).inflate(R.layout.vote_list_item, null);

            holder = new VoteItemHolder(owner);
            holder.voteText = (TextView) convertView.findViewById(R.id.vote_list_item_voteitem);
            holder.slipLayout = (LinearLayout) convertView.findViewById(R.id.vote_list_item_slip);
            holder.slipBgLayout = (LinearLayout) convertView.findViewById(R.id.vote_list_item_slip_bg);
            holder.countText = (TextView) convertView.findViewById(R.id.vote_list_item_count);
            holder.voteImage = (ImageView) convertView.findViewById(R.id.vote_list_item_voteima);
            holder.voteImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (owner.voted == false) {
                        // 只允许投票一次
                        int index = (Integer) v.getTag();
                        // The position comes from the tag set at bind time, so a recycled row
                        // reports the row it currently shows.
                        owner.doOnVoteClick(index);
                        v.setBackgroundResource(R.drawable.good_clicked);
                        owner.voted = true;
                    }
                }
            });
            // Added only when a row is inflated, so barLayouts gets one entry per created view,
            // not one per option.
            owner.barLayouts.add(holder.slipLayout);
            convertView.setTag(holder);
        } else {
            holder = (VoteItemHolder) convertView.getTag();
        }
        holder.voteImage.setTag(position);
        if (owner.voted == true) {
            owner.showResult(holder);
        }
        if (position == 0) {
            owner.listItemWidth = holder.slipBgLayout.getMeasuredWidth();
        }
        VoteOption vo = (VoteOption) this.options.get(position);
        holder.voteText.setText(vo.getContent());
        holder.countText.setText(vo.getCount() + "");

        int width = 0;
        // With counts 3 and 1 and a width of 200, the first bar is 0.75 × 200 = 150 px; a total of
        // 0 gives NaN, which the int cast turns into 0.
        double votePercent = (1.0 * vo.getCount()) / getVoteCount();// 计算百分比
        width = (int) ((1.0 * owner.listItemWidth) * (1.0 * votePercent));
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.slipLayout.setLayoutParams(parames);
        return convertView;
    }

}
