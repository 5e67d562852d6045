/*
 * Shows a group's members in a paged, searchable list. Depending on the ChooseType passed in the
 * intent, the user picks members to become owner or admin, to be muted or unmuted, or to be
 * mentioned. initView reads the type and group id, sets the title and dialogs, and then
 * getGroupMembers fetches pages through GroupManagerPresenter. Each page passes through filter
 * into dataGroupMember, which both the adapter and the search watcher read. The right-title button
 * takes the adapter's checked ids and starts the action for the current type. Batch actions count
 * the callbacks that come back in the shared count field to know when every request has returned.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.conversation.GroupInfo;
import com.miredex.lee.fudao.presenter.GroupManagerPresenter;
import com.miredex.lee.fudao.ui.adapter.GroupChooseMemberAdapter;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter;
import com.tencent.imsdk.ext.group.TIMGroupMemberSucc;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Request code for BannedTimeSettingActivity; onActivityResult closes this screen when that
     * activity returns RESULT_OK with this code.
     */
    public static final int REQUEST_CODE_BANNED_MEMBER = 10000;
    /**
     * Intent extra key holding a ChooseType; when the extra is absent, initView falls back to
     * NONE.
     */
    public static final String GROUP_MEMBER_TYPE = "GROUP_MEMBER_TYPE";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.serach_edit)
    EditText serachEdit;
    @BindView(R.id.group_member_recycler)
    RecyclerView groupMemberRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.right_title)
    TextView rightTitle;

    private ChooseType listType;
    private GroupChooseMemberAdapter groupChooseMemberAdapter;
    private String groupId;
    /**
     * The current user's role in this group, read in initView; isManager and the
     * CHOOSE_BANNED_MEMBER branch of filter depend on it.
     */
    private TIMGroupMemberRoleType roleType = TIMGroupMemberRoleType.NotMember;

    private int size = 0;
    /**
     * Number of callbacks returned so far in a batch run by modifyMemberInfo or cancelBanned; each
     * batch resets it to 0 before sending requests.
     */
    private int count = 0;
    /**
     * Every loaded page after filtering, accumulated across load-mores; the adapter is given this
     * same list object when no search text is entered.
     */
    private List<TIMGroupMemberInfo> dataGroupMember = new ArrayList<>();
    /**
     * Reused holder for search results; it is cleared on every text change rather than
     * reallocated.
     */
    private List<TIMGroupMemberInfo> searchData = new ArrayList<>();
    private TIMGroupMemberRoleFilter timGroupMemberRoleFilter = TIMGroupMemberRoleFilter.All;
    /**
     * Paging cursor sent with each member request. 0 asks for the first page, and a 0 returned by
     * the server means there are no further pages.
     */
    private long nextSeq = 0;
    /**
     * Tells the next successful response whether to replace dataGroupMember (true) or append to it
     * (false).
     */
    private boolean isRefresh = true;
    private CustomDialog changGroupOwnerDialog;
    private CustomDialog cancelBannedDialog;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // A zero cursor here came from the last response, so no request is sent; the load-more
        // spinner is stopped directly.
        if (nextSeq != 0) {
            getGroupMembers();
        } else {
            ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        // Resetting the cursor makes the fetch start at the first page, and isRefresh makes that
        // page replace the list.
        nextSeq = 0;
        getGroupMembers();
    }

    public enum ChooseType {
        NONE,  //所有的群成员
        CHOOSE_GROUP_OWNER, //选择群主
        CHOOSE_GROUP_MANAGER, //选择管理员
        CHOOSE_BANNED_MEMBER,  //选择禁言成员
        CHOOSE_CANCEL_BANNED_MEMBER, //取消禁言
        CHOOSE_AT_MEMBER  //@的时候群成员，并且群成员自己不能去@自己
    }


    @Override
    protected void initView() {
        // getSerializableExtra yields null when the extra is missing, which the following lines
        // turn into NONE.
        listType = (ChooseType) getIntent().getSerializableExtra(GROUP_MEMBER_TYPE);
        groupId = getIntent().getStringExtra("GROUP_ID");
        if (listType == null) listType = ChooseType.NONE;
        groupChooseMemberAdapter = new GroupChooseMemberAdapter(R.layout.adapter_item_group_member, listType, this);
        groupMemberRecycler.setLayoutManager(new LinearLayoutManager(this));
        groupMemberRecycler.setAdapter(groupChooseMemberAdapter);
        groupMemberRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 3-pixel gap above every row.
                outRect.top = 3;
            }
        });
        // Every mode except NONE and CHOOSE_AT_MEMBER shows the right-title "done" button, which
        // onClick turns into the mode's action.
        switch (listType) {
            case NONE:
                title.setText("所有群成员");
                break;

            case CHOOSE_GROUP_OWNER:
                title.setText("群主转让");
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setText(R.string.done);
                break;

            case CHOOSE_BANNED_MEMBER:
                title.setText("选择群成员禁言");
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setText(R.string.done);
                break;
            case CHOOSE_GROUP_MANAGER:
                title.setText("添加管理员");
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setText(R.string.done);
                // Only admin selection asks for the current admin count, which reaches the adapter
                // through setMamagerSize.
                getGroupAdminMembers();
                break;
            case CHOOSE_CANCEL_BANNED_MEMBER:
                title.setText("禁言成员");
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setText(R.string.done);
                break;
            case CHOOSE_AT_MEMBER:
                title.setText("选择提醒的人");
                break;
        }
        // Read before the getGroupMembers call at the end of initView, so filter and isManager see
        // the role when the first page arrives.
        roleType = GroupInfo.getInstance().getRole(groupId);

        serachEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching is a case-sensitive substring test on the name card or user id, and it
                // covers only pages already loaded.
                String searchNickName = editable.toString();
                if (TextUtils.isEmpty(searchNickName)) {
                    // Empty text hands the full list back to the adapter.
                    groupChooseMemberAdapter.setNewData(dataGroupMember);
                } else {
                    searchData.clear();
                    for (TIMGroupMemberInfo timGroupMemberInfo : dataGroupMember) {
                        if (timGroupMemberInfo.getNameCard().contains(searchNickName) || timGroupMemberInfo.getUser().contains(searchNickName)) {
                            searchData.add(timGroupMemberInfo);
                        }
                    }
                    groupChooseMemberAdapter.setNewData(searchData);
                }
            }
        });
        // Confirmation for owner transfer; confirming runs modifyGroupOwner and then closes the
        // dialog.
        changGroupOwnerDialog = new CustomDialog.Builder(this).view(R.layout.dialog_chat_group_tips)
                .style(R.style.Dialog).widthpx(ViewGroup.LayoutParams.MATCH_PARENT).setText(R.id.tips, "确定将群转让吗？转让后你将失去群主的权限")
                .setText(R.id.cancel_btn, R.string.cancel).setText(R.id.deter_btn, R.string.confirm)
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changGroupOwnerDialog.dismiss();
                    }
                }).addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyGroupOwner();
                        changGroupOwnerDialog.dismiss();
                    }
                }).build();

        // Its tips text is left unset here because onClick fills it in with member names just
        // before showing the dialog.
        cancelBannedDialog = new CustomDialog.Builder(this).view(R.layout.dialog_chat_group_tips)
                .style(R.style.Dialog).widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .setText(R.id.cancel_btn, R.string.cancel).setText(R.id.deter_btn, R.string.confirm)
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelBannedDialog.dismiss();
                    }
                }).addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelBanned();
                        cancelBannedDialog.dismiss();
                    }
                }).build();

        View empptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        groupChooseMemberAdapter.setEmptyView(empptyView);
        // The first load; isRefresh starts as true, so this page replaces the list.
        getGroupMembers();

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void getGroupMembers() {
        // Names of extra per-member fields requested along with each page.
        List<String> customInfo = new ArrayList<>();
        // 自定义获取群成员群名片字段
        customInfo.add("member_head_pic");
        customInfo.add("member_head_pic1");
        customInfo.add("member_head_pic2");
        // Requests one page with the current filter (All by default) and the current nextSeq
        // cursor.
        GroupManagerPresenter.getGroupMembersByFilter(groupId, 56L, timGroupMemberRoleFilter, customInfo, nextSeq, new TIMValueCallBack<TIMGroupMemberSucc>() {
            @Override
            public void onError(int code, String s) {
                // Shows the error code and message run together as the toast text.
                ToastUtils.showShort(getApplicationContext(), code + s);
                // Both spinners are stopped, because the same callback serves refresh and
                // load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(TIMGroupMemberSucc succ) {
                // The cursor is stored even when the page is empty, so onLoadMore can tell when to
                // stop.
                nextSeq = succ.getNextSeq();
                List<TIMGroupMemberInfo> allGroupList = succ.getMemberInfoList();
                // An empty or null page leaves dataGroupMember as it is.
                if (allGroupList != null && allGroupList.size() > 0) {
                    List<TIMGroupMemberInfo> finalGroupList = filter(allGroupList);
                    // A refresh clears the shared list and rebinds the adapter. A load-more
                    // appends to the same list object, so notifyDataSetChanged below is what shows
                    // the new rows.
                    if (isRefresh) {
                        dataGroupMember.clear();
                        dataGroupMember.addAll(finalGroupList);
                        groupChooseMemberAdapter.setNewData(dataGroupMember);
                    } else {
                        dataGroupMember.addAll(finalGroupList);
                    }
                }

                if (listType==ChooseType.CHOOSE_AT_MEMBER) {
                    //群管理员可以@所有人
                    if(isManager()) {
                        TIMGroupMemberInfo allUser = new TIMGroupMemberInfo(MyApplication.getInstance().getString(R.string.memtion_all_user));
                        if(!dataGroupMember.contains(allUser)) {
                            dataGroupMember.add(0, new TIMGroupMemberInfo(MyApplication.getInstance().getString(R.string.memtion_all_user)));
                        }
                    }
                }

                // Needed after appends, which do not call setNewData.
                groupChooseMemberAdapter.notifyDataSetChanged();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.right_title:
                // Nothing happens when no member is checked, so every action below has at least
                // one id.
                if (groupChooseMemberAdapter.getCheckedUserIds().size() > 0) {
                    if (listType == ChooseType.CHOOSE_GROUP_OWNER) { // 群主转让
                        // Owner transfer goes through the confirmation dialog first;
                        // modifyGroupOwner runs only from its confirm button.
                        changGroupOwnerDialog.show();
                    } else if (listType==ChooseType.CHOOSE_GROUP_MANAGER) {
                        modifyMemberInfo();
                    } else if (listType == ChooseType.CHOOSE_BANNED_MEMBER) { // 群成员禁言
                        // The mute duration is chosen in BannedTimeSettingActivity, which receives
                        // the group id and the checked ids; its RESULT_OK closes this screen as
                        // well.
                        Intent intent = new Intent(GroupMemberListActivity.this, BannedTimeSettingActivity.class);
                        intent.putExtra("GROUP_ID", groupId);
                        intent.putExtra("BANNED_LIST", groupChooseMemberAdapter.getCheckedUserIds());
                        startActivityForResult(intent, REQUEST_CODE_BANNED_MEMBER);
                    } else if (listType == ChooseType.CHOOSE_CANCEL_BANNED_MEMBER) {
                        // The text lists every member in dataGroupMember, which matches
                        // cancelBanned unmuting all of them. For members A and B the builder holds
                        // "确定取消 A， B，", and dropping the last character gives "确定取消 A， B 禁言".
                        StringBuilder sb = new StringBuilder().append("确定取消");
                        for (TIMGroupMemberInfo memberInfo : dataGroupMember) {
                            sb.append(" ").append(memberInfo.getNameCard()).append("，");
                        }
                        String tips = sb.substring(0, sb.length() - 1) + " 禁言";
                        cancelBannedDialog.setText(R.id.tips, tips);
                        cancelBannedDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * 当前用户是否为群主或者管理员
     */
    private boolean isManager() {
        // True for Owner or Admin; every other role, including the initial NotMember, gives false.
        return roleType == TIMGroupMemberRoleType.Owner || roleType == TIMGroupMemberRoleType.Admin;
    }

    /**
     * 设置群主
     */
    private void modifyGroupOwner() {
        showProgressDialog("");
        // Only the first checked id becomes the new owner.
        ArrayList<String> list = groupChooseMemberAdapter.getCheckedUserIds();
        GroupManagerPresenter.modifyGroupOwner(groupId, list.get(0), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // Error code 10007 shows a fixed no-permission message; any other code shows the
                // code and message.
                if (i == 10007) {
                    ToastUtils.showShort(getApplicationContext(), "没有权限操作");
                } else {
                    ToastUtils.showShort(getApplicationContext(), i + s);
                }
                dismissProgressDialog();
            }

            @Override
            public void onSuccess() {
                // RESULT_OK tells the caller that the transfer went through before this screen
                // closes.
                setResult(RESULT_OK);
                dismissProgressDialog();
                finish();
            }
        });
    }

    /**
     * 设置群用户信息
     */
    private void modifyMemberInfo( ) {
        showProgressDialog("");
        ArrayList<String> list = groupChooseMemberAdapter.getCheckedUserIds();
        // The batch size is captured so each callback can compare the running count against it.
        final int checkedCount = list.size();
        count = 0;
        // One admin request per checked id, all sent at once; each callback bumps count.
        for (String id:list) {
            GroupManagerPresenter.modifyMemberInfo(groupId, id, TIMGroupMemberRoleType.Admin, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    if (i == 10007) {
                        ToastUtils.showShort(getApplicationContext(), "没有权限操作");
                    } else {
                        ToastUtils.showShort(getApplicationContext(), i + s);
                    }
                    // Failures count too, so the progress dialog closes once every callback has
                    // returned. The screen closes only when the last callback to arrive is a
                    // success. For example, with 3 ids where two succeed and the third fails last,
                    // count reaches 3 in onError and the screen stays open.
                    count++;
                    if (count>=checkedCount){
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onSuccess() {
                    count++;
                    if (count>=checkedCount){
                        dismissProgressDialog();
                        finish();
                    }
                }
            });
        }

    }

    /**
     * 过滤群成员
     */
    private List<TIMGroupMemberInfo> filter(List<TIMGroupMemberInfo> timGroupMemberInfos) {
        // NONE returns the input list itself; every other mode builds a new list.
        List<TIMGroupMemberInfo> timGroupMemberInfoList = new ArrayList<>();
        if (listType == ChooseType.NONE) {
            return timGroupMemberInfos;
        }
        if (listType == ChooseType.CHOOSE_GROUP_OWNER) {
            for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                // Owner candidates exclude the current owner and the current user.
                if (info.getRole() != TIMGroupMemberRoleType.Owner && !info.getUser().equals(UserInfoManager.getInstance().getIdentify())) { // 不是群主
                    timGroupMemberInfoList.add(info);
                }
            }
        } else if (listType == ChooseType.CHOOSE_GROUP_MANAGER) {
            for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                // Admin candidates exclude the current user and anyone who is already owner or
                // admin.
                if (!info.getUser().equals(UserInfoManager.getInstance().getIdentify()) && info.getRole() != TIMGroupMemberRoleType.Owner
                        && info.getRole() != TIMGroupMemberRoleType.Admin) {
                    timGroupMemberInfoList.add(info);
                }
            }
        } else if (listType == ChooseType.CHOOSE_BANNED_MEMBER) {
            for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                // An owner may mute anyone but themself, including admins; other users may mute
                // only ordinary members. In both cases a member qualifies only when their silence
                // end time in seconds is earlier than now. For example, an end of 1000 with now at
                // 1200 is included.
                if (roleType == TIMGroupMemberRoleType.Owner) { // 群主,只能去掉自己
                    if (!info.getUser().equals(UserInfoManager.getInstance().getIdentify()) && System.currentTimeMillis() / 1000 > info.getSilenceSeconds()) {
                        timGroupMemberInfoList.add(info);
                    }
                } else {
                    if (info.getRole() != TIMGroupMemberRoleType.Admin && info.getRole() != TIMGroupMemberRoleType.Owner && !info.getUser().equals(UserInfoManager.getInstance().getIdentify()) && System.currentTimeMillis() / 1000 > info.getSilenceSeconds()) {
                        timGroupMemberInfoList.add(info);
                    }
                }
            }
        } else if (listType == ChooseType.CHOOSE_CANCEL_BANNED_MEMBER) {
            for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                // Owners and admins never appear; an ordinary member appears only while their
                // silence end time is still in the future.
                if (info.getRole() != TIMGroupMemberRoleType.Admin && info.getRole() != TIMGroupMemberRoleType.Owner) {
                    LogUtils.e("禁言成员\t" + info.getNameCard() + "\t" + info.getSilenceSeconds());
                    if (System.currentTimeMillis() / 1000 < info.getSilenceSeconds()) {
                        timGroupMemberInfoList.add(info);
                    }
                }
            }
        } else if (listType == ChooseType.CHOOSE_AT_MEMBER) {
            // Mentions exclude the current user.
            for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                if (!info.getUser().equals(UserInfoManager.getInstance().getIdentify())) {
                    timGroupMemberInfoList.add(info);
                }
            }
        }
        return timGroupMemberInfoList;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code or result leaves the screen open.
        if (requestCode == REQUEST_CODE_BANNED_MEMBER && resultCode == RESULT_OK) {
            finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_group_member;
    }


    /**
     * 取消所有禁言
     */
    private void cancelBanned() {
        // Unmutes every member in dataGroupMember, not only the checked ones, by setting a mute
        // time of 0 seconds.
        count = 0;
        showProgressDialog("");
        for (TIMGroupMemberInfo info : dataGroupMember) {
            GroupManagerPresenter.bannedPerson(groupId, info.getUser(), 0L, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    ToastUtils.showShort(getApplicationContext(), i + s);
                    count++;
                    // The threshold is the list size read when each callback runs. As in
                    // modifyMemberInfo, the screen closes only if the final callback is a success.
                    if (count>=dataGroupMember.size()){
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onSuccess() {
                    count++;
                    if (count>=dataGroupMember.size()){
                        dismissProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 获取管理员数量
     */
    private void  getGroupAdminMembers() {
        List<String> customInfo = new ArrayList<>();
        // 自定义获取群成员群名片字段
        customInfo.add("member_head_pic");
        customInfo.add("member_head_pic1");
        customInfo.add("member_head_pic2");
        // Uses the Admin filter with the current cursor, which is still 0 here because initView
        // calls this before the first getGroupMembers.
        GroupManagerPresenter.getGroupMembersByFilter(groupId, 56L, TIMGroupMemberRoleFilter.Admin, customInfo, nextSeq, new TIMValueCallBack<TIMGroupMemberSucc>() {
            @Override
            public void onError(int code, String s) {
                // On failure the adapter is given 10 as the admin count.
                groupChooseMemberAdapter.setMamagerSize(10);
            }

            @Override
            public void onSuccess(TIMGroupMemberSucc succ) {
                // Passes the number of admins returned in this single page.
                groupChooseMemberAdapter.setMamagerSize(succ.getMemberInfoList().size());
            }
        });
    }
}
