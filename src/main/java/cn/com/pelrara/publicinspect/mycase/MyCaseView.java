/*
 * Wraps the inflated case-list layout and hands out its widgets, its list adapter and the current
 * item list to the controller and the tasks. Both constructors look up the widgets and the menu
 * entries for the case tab, then show or hide the title's right button from those entries. It also
 * shows the pending count in parentheses and lowers it when a case is deleted.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.ActionItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import java.util.ArrayList;
import java.util.List;

public final class MyCaseView
{
    private ViewGroup contentView = null;
    private Button rightButton = null;
    private Button backButton = null;
    private Context context = null;
    /**
     * Replaced as a whole by setItems after each first-page load; the paging callback appends into
     * whichever list is current.
     */
    protected ArrayList items = new ArrayList();
    private MyCaseListAdapter adapter = null;
    protected StepLoadListView listView = null;
    private TextView titleView = null;
    private TextView countView = null;
    private TextView hintView = null;
    private List menuItems;
    // 界面状态：正常列表或显示公告
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ANNOUNCMENT = 1;
    private int state = STATE_NORMAL;

    /**
     * Inflates a fresh layout with no parent, so the caller has to attach getContentView itself.
     */
    public MyCaseView(Context context){
        this.context = context;
        ViewGroup layout = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.case_list,null);
        contentView = layout;
        initViews();
        // Any menu entry at all shows the right button here, whereas the reuse constructor needs
        // an entry whose layout name is mycase.
        if(menuItems != null && menuItems.size() > 0){
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the other view's layout, so both objects refer to the same widgets, but this one gets
     * its own adapter and an empty item list.
     */
    public MyCaseView(Context context,MyCaseView view){
        this.context = context;
        contentView = view.contentView;
        initViews();
        boolean isExisted = false;
        if(menuItems != null && menuItems.size() > 0){
            for(int i=0;i<menuItems.size();i++){
                if(((ActionItem)menuItems.get(i)).getLayoutName().equalsIgnoreCase("mycase")){
                    isExisted = true;
                    break;
                }
            }
        }
        if(isExisted){
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after contentView is set, since every lookup reads it; each call replaces the
     * adapter and the menu entries.
     */
    private void initViews()
    {
        adapter = new MyCaseListAdapter(context);
        listView = (StepLoadListView)contentView.findViewById(R.id.case_list_listview);
        rightButton = (Button)contentView.findViewById(R.id.case_list_title_right_btn);
        backButton = (Button)contentView.findViewById(R.id.case_list_back);
        titleView = (TextView)contentView.findViewById(R.id.case_list_title);
        countView = (TextView)contentView.findViewById(R.id.case_num);
        hintView = (TextView)contentView.findViewById(R.id.nocase_hint);
        // A negative position gives a single default mycase entry, so either constructor then
        // shows the right button.
        int pos = MainActivity.getBtnPos(BackButtonType.CASE);
        if(pos < 0){
            menuItems = new ArrayList();
            menuItems.add(new ActionItem(8, "", BackButtonType.CASE, 0, "mycase"));
        } else {
            menuItems = ((BackButtonType) MainActivity.tabItems.get(pos)).getFuncs();
        }
    }

    public final MyCaseListAdapter getAdapter()
    {
        return adapter;
    }

    public final ViewGroup getContentView()
    {
        return contentView;
    }

    public final ArrayList getItems()
    {
        return items;
    }

    public final TextView getTitleView()
    {
        return titleView;
    }

    public final void setItems(ArrayList items)
    {
        this.items = items;
    }

    public final StepLoadListView getListView()
    {
        return listView;
    }

    public final Button getRightButton(){
        return rightButton;
    }

    public final Button getBackButton(){
        return backButton;
    }

    /**
     * Wraps the text in parentheses; for example "12" is shown as (12).
     */
    public final void setCountText(String text){
        countView.setText("("+text+")");
    }

    public final int getState(){
        return state;
    }

    public final void setState(int state){
        this.state = state;
    }

    public final TextView getHintView(){
        return hintView;
    }

    /**
     * Example: pendingCount 15 becomes 14 and the label shows (14); at 0 the count stays 0 and the
     * label is still rewritten.
     */
    public final void decrementCount(){
        if(MyCaseController.pendingCount > 0){
            MyCaseController.pendingCount --;
        }
        countView.setText("("+ MyCaseController.pendingCount +")");
    }
}
