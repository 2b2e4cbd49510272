/*
 * Shows one vote question as an abstract LinearLayout: a title plus a ListView of VoteEntry rows,
 * and each row has a count and a proportional bar. Subclasses decide what a vote does in
 * doOnVoteClick. VoteListAdapter builds the rows and adds each new row's bar to barLayouts. It
 * also takes listItemWidth from row 0's background. The voted flag is shared by all rows: after
 * the first click, rows that are bound show their results. BarAnimationRunnable reads barLayouts,
 * listItemWidth and the items to grow the bars.
 */
package cn.com.pelrara.publicinspect.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class SingleVoteWidget extends LinearLayout {
    
    /** 问题序号 */
    private int voteIndex = 0;
    
    /** 问题标题 */
    private String title = null;
    
    /** 问题选项 */
    private ArrayList voteItems = null;
    
    /** 根布局 */
    private ViewGroup rootView = null;
    
    /** 上下文 */
    Context context = null;
    
    /** 问题标题显示 */
    private TextView titleView = null;
    
    /** 问题的选项显示列表 */
    private ListView listView = null;
    
    /** 一个选项能显示的长度 */
    int listItemWidth = 0;
    
    /** 选项列表适配器 */
    VoteListAdapter adapter = null;
    
    /** 已经点过赞啦 */
    Boolean voted = false;
    
    /** 结果进度条 */
    ArrayList barLayouts = new ArrayList();
    
    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param title 问题标题
     * @param voteItems 问题选项
     * @param index 问题序号
     */
    public SingleVoteWidget(Context context, String title, ArrayList voteItems, int index) {
        super(context);
        this.context = context;
        this.title = title;
        this.voteItems = voteItems;
        
        // The layout is inflated without a parent, so attributes on the XML root have no parent
        // layout to apply to. The root is then attached as this widget's only child.
        rootView = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.vote_widget, null);
        
        titleView = (TextView)rootView.findViewById(R.id.vote_title);
        titleView.setText(this.title);
        
        listView = (ListView)rootView.findViewById(R.id.vote_list);
        
        // The adapter keeps the same list reference as voteItems. setVoteContent swaps both of
        // them together.
        adapter = new VoteListAdapter(this, this.voteItems);
        listView.setAdapter(adapter);
        
        addView(rootView);
    }
    
    /**
     * 获取列表的适配器
     * 
     * @return 列表的适配器
     */
    public BaseAdapter getAdapter() {
        return adapter;
    }
    
    /**
     * 显示结果
     * 
     * @param holder 选项holder
     */
    public void showResult(VoteItemHolder holder) {
        // Only visibility changes here. Each bar's width is set separately in getView.
        holder.slipBgLayout.setVisibility(VISIBLE);
        holder.countText.setVisibility(VISIBLE);
    }
    
    /**
     * 子类实现投票点击事件
     * 
     * @param position 点击的选项的位置
     */
    public abstract void doOnVoteClick(int position);
    
    /**
     * 更新内容
     * 
     * @param voteItems 内容
     */
    public void setVoteContent(ArrayList voteItems) {
        this.voteItems = voteItems;
        // The adapter reads items directly, so it must get the new list before
        // notifyDataSetChanged re-binds the rows.
        adapter.items = this.voteItems;
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 更新标题
     * 
     * @param title 标题
     */
    public void setVoteTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }
    
    /**
     * 隐藏结果
     * 
     * @param holder 选项holder
     */
    public void hideResult(VoteItemHolder holder) {
        holder.slipBgLayout.setVisibility(GONE);
        holder.countText.setVisibility(GONE);
    }
    
    /**
     * The class is static, so it reaches the widget's context, voted flag, bar list and width
     * through the explicit widget field.
     */
    public static class VoteListAdapter extends BaseAdapter {
        
        /** items 投票项的列表 */
        ArrayList items = null;
        
        final SingleVoteWidget widget;
        
        /**
         * 构造函数
         * 
         * @param widget 单票
         * @param voteItems 投票选项
         */
        public VoteListAdapter(SingleVoteWidget widget, ArrayList voteItems) {
            this.widget = widget;
            items = voteItems;
        }
        
        @Override
        public int getCount() {
            return items.size();
        }
        
        @Override
        public Object getItem(int position) {
            // A position out of range returns null instead of throwing.
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * 获取投票的总数
         * 
         * @return 投票的总数
         */
        public int getVoteCount() {
            int sum = 0;
            VoteEntry entry;
            // The update clause adds each entry's count after the body has fetched it, so every
            // entry is counted once. For example, counts 3, 5 and 2 sum to 10, and an empty list
            // gives 0.
            for (Iterator it = items.iterator(); it.hasNext(); sum += entry.getCount()) {
                entry = (VoteEntry)it.next();
            }
            return sum;
        }
        
        /**
         * 结果动画展示
         */
        public void voteResultDynamicDisplay() {
            // Each call starts a new thread. BarAnimationRunnable posts its view changes back to
            // the bars.
            new Thread(new BarAnimationRunnable(this)).start();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            VoteItemHolder holder = null;
            // A new row view gets a holder and a click listener once. A recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(widget.context).inflate(R.layout.vote_list_item, null);
                holder = new VoteItemHolder(widget);
                holder.voteItemText = (TextView)convertView.findViewById(R.id.vote_list_item_voteitem);
                holder.slipLayout = (LinearLayout)convertView.findViewById(R.id.vote_list_item_slip);
                holder.slipBgLayout = (LinearLayout)convertView.findViewById(R.id.vote_list_item_slip_bg);
                holder.countText = (TextView)convertView.findViewById(R.id.vote_list_item_count);
                holder.voteImage = (ImageView)convertView.findViewById(R.id.vote_list_item_voteima);
                holder.voteImage.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        // Only the first click on any row of this widget is acted on, because
                        // voted is shared and set right after the callback.
                        if (!widget.voted) {
                            // The position is read from the tag when the click happens, because a
                            // recycled row may now show a different item.
                            int position = (Integer)view.getTag();
                            widget.doOnVoteClick(position);
                            view.setBackgroundResource(R.drawable.good_clicked);
                            widget.voted = true;
                        }
                    }
                });
                
                // Bars are added in the order rows are inflated. BarAnimationRunnable pairs
                // barLayouts index i with items index i.
                widget.barLayouts.add(holder.slipLayout);
                convertView.setTag(holder);
            } else {
                holder = (VoteItemHolder)convertView.getTag();
            }
            // The tag is refreshed on every bind, so the listener reports the row's current
            // position.
            holder.voteImage.setTag(position);
            
            // After voting, every row that is bound shows its bar background and count.
            if (widget.voted) {
                widget.showResult(holder);
            }
            if (position == 0) {
                // getMeasuredWidth returns 0 until the view has been measured. In that case every
                // bar width below comes out as 0.
                widget.listItemWidth = holder.slipBgLayout.getMeasuredWidth();
            }
            VoteEntry entry = (VoteEntry)items.get(position);
            holder.voteItemText.setText(entry.getText());
            // Prepending "" turns the count into a String. Calling setText with an int would treat
            // it as a resource id.
            holder.countText.setText("" + entry.getCount());
            
            // For example, a width of 300 and a count of 2 out of 8 gives 75 pixels.
            int realWidth =
                    (int)(widget.listItemWidth * (1.0 * entry.getCount() / getVoteCount()));
            // 0xffffffff is -1, the value of MATCH_PARENT, so only the width is proportional.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(realWidth, 0xffffffff);
            holder.slipLayout.setLayoutParams(params);
            
            return convertView;
        }
    }
}
