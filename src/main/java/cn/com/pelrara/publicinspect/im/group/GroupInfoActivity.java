/*
 * Shows one chat group's details: a member grid with an invite cell, the group name and count, the
 * owner, and an exit-or-disband row. The group is read from the local GroupDao copy using the
 * "GroupID" intent extra. onCreate draws at once when an owner is found locally; otherwise it asks
 * GroupOperator to fetch the group. refresh reloads and redraws, and GroupInfoChangeReceiver calls
 * it; that receiver is registered during the first draw. The package-level dialog listeners read
 * the group, views, groupNameEditText and chatPresenter fields, so these must be set before any
 * dialog opens.
 */
package cn.com.pelrara.publicinspect.im.group;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.GroupDao;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Refreshable;
import cn.com.pelrara.publicinspect.gegequn.GeGeQunItem;
import cn.com.pelrara.publicinspect.im.chat.GroupOperator;
import cn.com.pelrara.publicinspect.im.chat.IMChatUtil;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.socketlibrary.bean.Group;
import cn.com.im.socketlibrary.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组管理页面
 * 
 */
public class GroupInfoActivity extends BaseActivity implements OnClickListener, Refreshable {
    private String groupId = null;
    Group group;
    /**
     * Holds the group's User objects followed by the placeholder addMemberUser, which is always
     * last after each load; the raw list is passed as-is to the member picker.
     */
    List members = new ArrayList();
    private final String addMemberId = "-1";
    /**
     * The "-1" id marks the invite cell; updateMembersView treats it as the invite cell only when
     * it sits in the final slot.
     */
    private User addMemberUser = new User(addMemberId, null);
    /**
     * The member whose id equals the group's creator id. It stays null when nothing matches, which
     * also hides the owner-only actions.
     */
    private User owner;
    GroupInfoViews views = null;
    EditText groupNameEditText;//群名称输入框
    GroupOperator chatPresenter = null;
    private final int maxNameLength = 12;//群名称最大能输入的字符个数
    private TextWatcher nameWatcher = new GroupNameTextWatcher(this);
    private BroadcastReceiver groupInfoReceiver;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chatinfo_activity);
        
        views = new GroupInfoViews(this);
        views.groupNumView = (TextView) findViewById(R.id.tv_groupNum);
        views.groupNameView = (TextView) findViewById(R.id.tv_groupName);
        views.ownerView = (TextView) findViewById(R.id.tv_owner);
        views.groupNameRow = findViewById(R.id.groupname_par);
        views.ownerRow = findViewById(R.id.tv_owner_par);
        views.exitRow = findViewById(R.id.im_exit);
        views.exitText = (TextView) findViewById(R.id.im_exit_tv);
        chatPresenter = new GroupOperator(this, this);
        
        groupId = getIntent().getStringExtra("GroupID");
        loadGroupInfo();
        
        // owner is null when the local group is missing or no member matches the creator id, so
        // the group is fetched through the presenter instead of drawn from local data.
        boolean needReload = owner == null ? true : false;
        if (needReload) {
            //加载群信息
            chatPresenter.loadGroupInfo(groupId);
        }
        else {
            //直接绘制视图
            updateMembersView();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart("GroupInfoActivity");
        PageTracker.registerActivity(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("GroupInfoActivity");
        PageTracker.unregisterActivity(this);
    }
    
    /**
     * 尝试加载本地保存的群信息，若群信息不存在则退出页面
     */
    private void loadGroupInfo() {
        // A null result calls finish(), but finish() does not stop the caller; onCreate continues
        // to its owner check afterwards.
        group = GroupDao.loadGroup(groupId);
        if (group == null) {
            finish();
        }
        else {
            // Clearing first keeps repeated refresh calls from duplicating members. The
            // placeholder is appended after the real users so it becomes the final grid cell.
            members.clear();
            members.addAll(group.getUsers());
            members.add(addMemberUser);
            String ownerId = group.getCreateID();
            for (Object member : members) {
                User user = (User) member;
                if (user.getID().equals(ownerId)) {
                    owner = user;
                    break;
                }
            }
        }
    }
    
    @Override
    public void refresh() {
        // The redraw runs only when a local group exists; when it is null, loadGroupInfo has
        // already called finish().
        loadGroupInfo();
        if (group != null) {
            updateMembersView();
        }
    }
    
    /**
     * 绘制群名称、群成员等视图信息
     */
    private void updateMembersView() {
        views.ownerRow.setOnClickListener(this);
        views.exitRow.setOnClickListener(this);
        views.groupNameRow.setOnClickListener(this);
        // Only the owner sees a change. For type 1 groups the exit row is hidden; for other types
        // it is relabelled to disband. Non-owners keep the layout's own text.
        if (isCurrentUserOwner()) {
            if (group.getType() == 1) {
                views.exitRow.setVisibility(View.GONE);
            }
            else {
                views.exitText.setText("解散该群");
            }
        }
        
        TableLayout tl = (TableLayout) findViewById(R.id.tl_groupMember);
        // Removing old rows first stops each refresh from stacking another grid.
        tl.removeAllViews();
        
        int memberCount = members == null ? 0 : members.size();
        // Four cells per row. For example, 5 users plus the placeholder give 6 entries, and ceil(6
        // / 4.0) = 2 rows; the last row's two spare cells are left untouched.
        int rowCount = (int) Math.ceil(memberCount / 4.0);
        
        int memberIndex = 0;
        for (int row = 0; row < rowCount; row++) {
            TableRow tr = (TableRow) LayoutInflater.from(this).inflate(R.layout.im_chatinfo_tr, null);
            tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tl.addView(tr);
            LinearLayout[] llys = {
                (LinearLayout) tr.findViewById(R.id.lly_member1),
                (LinearLayout) tr.findViewById(R.id.lly_member2),
                (LinearLayout) tr.findViewById(R.id.lly_member3),
                (LinearLayout) tr.findViewById(R.id.lly_member4)
            };
            for (LinearLayout lly : llys) {
                // Past the last member the index still advances, so no later cell in this or any
                // following row gets filled.
                if (memberIndex >= memberCount) {
                    memberIndex++;
                    continue;
                }
                
                User user = (User) members.get(memberIndex);
                lly.setVisibility(View.VISIBLE);
                lly.setOnClickListener(this);
                // Member cells route to onClick, which ignores every id other than the name and
                // exit rows; the tag keeps the user id on the cell.
                lly.setTag(user.getID());
                TextView tv = (TextView) lly.findViewById(R.id.tv_member);
                ImageView iv = (ImageView) lly.findViewById(R.id.iv_member);
                // Both checks must hold, so only the trailing placeholder becomes the invite cell.
                // Its listener replaces the one set above and opens the picker with request code
                // 15, which onActivityResult expects.
                if (memberIndex == memberCount - 1 && user.getID().equals(addMemberId)) {
                    iv.setImageResource(R.drawable.icon_add);
                    tv.setText("邀请");
                    lly.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IMChatUtil.startGroupListForResult(GroupInfoActivity.this, 15, (ArrayList)members);
                        }
                    });
                } else {
                    tv.setText(user.getName());
                }
                memberIndex++;
            }
        }
        
        // One is subtracted for the placeholder: 5 users plus the placeholder give size 6, shown
        // as "5人".
        views.groupNumView.setText((members.size() - 1) + "人");
        
        String groupName = group.getName();
        // A group without a name shows its member count instead, so the rename dialog then starts
        // from that text.
        groupName = groupName == null ? (members.size() - 1) + "人" : groupName;
        views.groupNameView.setText(groupName);
        if (owner != null) {
            views.ownerView.setText(owner.getName());
        }
        
        //只注册一次，避免刷新时重复注册
        if (groupInfoReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.com.pelrara.egovamobile.BC_IM_GROUP_INFO_CHANGE");
            groupInfoReceiver = new GroupInfoChangeReceiver(this);
            // Unregistered in onDestroy. Its broadcasts call refresh, which re-enters this method,
            // hence the null guard above.
            registerReceiver(groupInfoReceiver, filter);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the name row and the exit row act here; the owner row and member cells fall through
        // to default.
        switch (v.getId()) {
            case R.id.groupname_par://群名
                //只有群主才能修改群名称
                if (isCurrentUserOwner()) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View layout = inflater.inflate(R.layout.userinfo_update_item, null);
                    TextView tv = (TextView) layout.findViewById(R.id.userinfo_update_name);
                    // Stored on the activity because GroupNameTextWatcher and
                    // RenameGroupClickListener read it from there. It is replaced each time the
                    // dialog opens, while one nameWatcher instance is reused.
                    groupNameEditText = (EditText) layout.findViewById(R.id.userinfo_update_content);
                    tv.setText("群名称:");
                    groupNameEditText.setText(views.groupNameView.getText());
                    groupNameEditText.addTextChangedListener(nameWatcher);
                    new AlertDialog.Builder(GroupInfoActivity.this).setTitle("修改群名称:")
                            .setView(layout)
                            .setPositiveButton(R.string.button_positive, new RenameGroupClickListener(this))
                            .setNegativeButton(R.string.button_negative, new CancelDialogClickListener(this))
                            .show();
                }
                break;
            case R.id.im_exit:
                
                // The same row disbands for the owner and quits for everyone else; type 1 owners
                // never reach this because the row is GONE.
                if (isCurrentUserOwner()) {
                    //解散该群
                    MessageBox.showWithListener(this, "确定解散该群？", new DisbandGroupClickListener(this));
                } else {
                    //退出该群
                    MessageBox.showWithListener(this, "确定退出该群？", new QuitGroupClickListener(this));
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接收并处理群成员选择页面返回结果
        if (resultCode == 96 && requestCode == 15) {
            ArrayList<GeGeQunItem> resultPersonList = (ArrayList<GeGeQunItem>) data.getSerializableExtra("ContactChooseResultPersonList");
            if (resultPersonList != null && resultPersonList.size() != 0) {
                // The placeholder is removed so only real users are compared by filterNewMembers.
                members.remove(addMemberUser);
                final List<User> newMembers = chatPresenter.filterNewMembers(members, resultPersonList);
                // An empty result means every picked person was already a member.
                if (newMembers.size() == 0) {
                    Toast.makeText(this, "重复人员", Toast.LENGTH_SHORT).show();
                }
                else {
                    chatPresenter.addMembers(group.getID(), newMembers);
                }
            }
        }
        
    }
    
    /**
     * 当前登录用户是否是群主
     * 
     * @return true:是群主
     */
    private boolean isCurrentUserOwner() {
        // Compares the session user name with the owner's id; without an owner this is always
        // false.
        return owner != null && UserSession.getUserName().equals(owner.getID());
    }
    
    @Override
    protected void onDestroy() {
        // Pending presenter work is cancelled and the reference dropped before the receiver is
        // removed.
        chatPresenter.cancelTask();
        chatPresenter = null;
        // Null when updateMembersView never ran, as when the group was only requested remotely.
        if (groupInfoReceiver != null) {
            unregisterReceiver(groupInfoReceiver);
        }
        super.onDestroy();
    }
}
