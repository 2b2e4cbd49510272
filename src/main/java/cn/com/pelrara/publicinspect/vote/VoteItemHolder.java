/*
 * Holds the views of one SingleVoteWidget list row. It is stored as the row's tag, so getView can
 * reuse those views on a recycled row without looking them up again. It also keeps the widget the
 * row belongs to.
 */
package cn.com.pelrara.publicinspect.vote;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 投票的选项容器
 */
public final class VoteItemHolder {
    
    /** 选项的文本显示 */
    TextView voteItemText;
    
    /** 进度条 */
    LinearLayout slipLayout;
    
    /** 进度条背景 */
    LinearLayout slipBgLayout;
    
    /** 一个选项的统计数 */
    TextView countText;
    
    /** 为这个选项投票按钮 */
    ImageView voteImage;
    
    final SingleVoteWidget widget;
    
    public VoteItemHolder(SingleVoteWidget singleVoteWidget) {
        widget = singleVoteWidget;
    }
}
