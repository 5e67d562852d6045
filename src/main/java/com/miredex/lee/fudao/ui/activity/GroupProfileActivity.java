/*
 * Runs a group chat's settings screen. It shows up to 20 members in a grid, the group name and
 * notice, the message-receive switch, and the user's own name card and role. It also offers
 * editing, clearing local history, leaving the group, or handing over ownership. initView reads
 * the group id and conversation type from the intent, starts the member query and builds three
 * reusable confirm dialogs. onResume refreshes the group details and the user's own info each time
 * the screen is shown. One click handler and one checked-change handler dispatch on view id.
 * myRoleType starts as NotMember and is updated only by the self-info callback, so the role checks
 * depend on that callback having returned.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.conversation.GroupInfo;
import com.miredex.lee.fudao.presenter.GroupInfoPresenter;
import com.miredex.lee.fudao.presenter.GroupManagerPresenter;
import com.miredex.lee.fudao.ui.adapter.GroupMemberAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.view.MyGridView;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.viewfeatures.GroupInfoView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter;
import com.tencent.imsdk.ext.group.TIMGroupMemberSucc;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupProfileActivity extends BaseActivity implements GroupInfoView, CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Log tag used when the user's role is logged.
     */
    public static final String TAG = "GroupProfileActivity";
    /**
     * Marker user id for the remove tile in the member list. It is public, unlike the invite
     * marker below.
     */
    public static final String DELETE_GROUP_MEMBER = "com.miredex.lee.fudao.-";
    private static final String INVOTE_GROUP = "com.miredex.lee.fudao.+";
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.group_member_gridview)
    MyGridView groupMemberGridview;

    @BindView(R.id.group_notice)
    RelativeLayout groupNotice;
    @BindView(R.id.group_notice_text)
    TextView groupNoticeText;
    @BindView(R.id.group_name)
    TextView groupName;

    @BindView(R.id.group_message_check)
    Switch groupMessageCheck;

    @BindView(R.id.show_nickname_check)
    Switch showNicknameCheck;

    @BindView(R.id.clear_chat_record_rela)
    RelativeLayout clearChatRecordRela;

    @BindView(R.id.exit_group)
    TextView exitGroup;

    @BindView(R.id.all_group_member)
    TextView allGroupMember;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;

    @BindView(R.id.group_name_rela)
    RelativeLayout groupNameRela;
    @BindView(R.id.group_name_back)
    ImageView groupNameBack;
    @BindView(R.id.group_qr_code_rela)
    RelativeLayout groupQrCodeRela;
    @BindView(R.id.group_qrcode_back)
    ImageView groupQrcodeBack;
    @BindView(R.id.find_chat_record)
    RelativeLayout findChatRecordRela;

    @BindView(R.id.my_namecard_rela)
    RelativeLayout myNamecardRela;

    @BindView(R.id.my_group_nickname_back)
    ImageView myGroupNicknameBack;
    @BindView(R.id.my_group_nickname)
    TextView myGroupNickname;

    @BindView(R.id.group_manager_rela)
    RelativeLayout groupManagerRela;

    @BindView(R.id.group_notice_back)
    ImageView groupNoticeBack;

    @BindView(R.id.group_qrcode)
    ImageView groupQrcode;

    /**
     * Created in initView for a one-element list holding this group's id. Its detail results come
     * back through showGroupInfo.
     */
    private GroupInfoPresenter groupInfoPresenter;
    private String groupId;
    private GroupMemberAdapter groupMemberAdapter;

    /**
     * Starts as an empty list, so the size check in the member callback and lookups in onItemClick
     * work before any data arrives. It is later replaced by a subList view of the SDK's member
     * list.
     */
    private List<TIMGroupMemberInfo> timGroupMembers;
    /**
     * Null until showGroupInfo first runs; afterwards it holds the first detail entry.
     */
    private TIMGroupDetailInfo info;
    /**
     * Read from the "type" intent extra. It is used to look up the conversation when clearing
     * history and is forwarded to the edit screens.
     */
    private TIMConversationType type;
    /**
     * Membership is checked once, when the view is created, and passed to the presenter.
     */
    private boolean isInGroup;
    /**
     * Stays NotMember until getSelfInfo succeeds, so isManager returns false and the exit button
     * opens the leave dialog until then.
     */
    private TIMGroupMemberRoleType myRoleType = TIMGroupMemberRoleType.NotMember;
    private CustomDialog clearChatRecordDialog;
    private CustomDialog exitGroupDialog;
    private CustomDialog transferGroupOwnerDialog;

    public GroupProfileActivity() {
        timGroupMembers = new ArrayList<>();
    }

    @Override
    protected void initView() {
        // The group id comes from the "identify" extra. Every request and every activity this
        // screen starts uses it.
        groupId = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        GroupInfo groupInfo = GroupInfo.getInstance();

        isInGroup = groupInfo.isInGroup(groupId);
        groupInfoPresenter = new GroupInfoPresenter(this, Collections.singletonList(groupId), isInGroup);
        groupMemberAdapter = new GroupMemberAdapter(this);
        groupMemberGridview.setAdapter(groupMemberAdapter);

        // Three custom keys are passed to the member query, together with 40L, the All role filter
        // and 0L.
        List<String> faces = new ArrayList<>();
        faces.add("member_head_pic");
        faces.add("member_head_pic1");
        faces.add("member_head_pic2");
        GroupManagerPresenter.getGroupMembersByFilter(groupId, 40L, TIMGroupMemberRoleFilter.All, faces, 0L, new TIMValueCallBack<TIMGroupMemberSucc>() {
            @Override
            public void onError(int i, String s) {
                // Toasts the error code and message joined with no separator; for example, code 1
                // with "err" shows "1err".
                ToastUtils.showShort(getApplicationContext(), i + s);
            }

            @Override
            public void onSuccess(TIMGroupMemberSucc timGroupMemberSucc) {
                List<TIMGroupMemberInfo> timGroupMemberInfos = timGroupMemberSucc.getMemberInfoList();
                // A null or empty result leaves the previous list in place, which on first load is
                // the empty list made in the constructor.
                if (timGroupMemberInfos != null && timGroupMemberInfos.size() > 0) {
                    if (isManager()) {
                        // Keeps at most the first 20 entries: 35 members gives 20, and 7 members
                        // gives all 7.
                        timGroupMembers = timGroupMemberInfos.subList(0, timGroupMemberInfos.size() > 20 ? 20 : timGroupMemberInfos.size());
                    } else {
                        timGroupMembers = timGroupMemberInfos.subList(0,  timGroupMemberInfos.size() > 20 ? 20 : timGroupMemberInfos.size());
                    }
                }
                // The all-members link becomes visible only when 20 entries are shown, meaning the
                // query returned at least 20. Otherwise it keeps its layout visibility.
                if (timGroupMembers.size() >= 20) {
                    allGroupMember.setVisibility(View.VISIBLE);
                }
                groupMemberAdapter.setDatas(timGroupMembers);
                groupMemberAdapter.notifyDataSetChanged();
            }
        });

        // Confirm dialog for clearing history. It is built once and reused; confirming clears
        // local messages and then dismisses the dialog.
        clearChatRecordDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_chat_group_tips)
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .setText(R.id.tips, "确定清除群的聊天记录吗？")
                .setText(R.id.cancel_btn, R.string.cancel)
                .setText(R.id.deter_btn, "清空")
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearChatRecordDialog.dismiss();

                    }
                })
                .addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearChatRecord();
                        clearChatRecordDialog.dismiss();
                    }
                })
                .build();

        // Leave-group confirm dialog. Confirming calls exitGroup, which finishes this screen only
        // if quitting succeeds.
        exitGroupDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_chat_group_tips)
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .setText(R.id.tips, "删除并退出后，将不再接收此群聊消息？")
                .setText(R.id.cancel_btn, R.string.cancel)
                .setText(R.id.deter_btn, R.string.confirm)
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitGroupDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitGroup();
                        exitGroupDialog.dismiss();
                    }
                })
                .build();
        // Shown to the owner in place of the leave dialog. Confirming opens the member list in
        // owner-choosing mode for this group, so another member can be picked before leaving.
        transferGroupOwnerDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_chat_group_tips)
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .setText(R.id.tips, "您是群主，退出群需要先转让该群，是否转让？")
                .setText(R.id.cancel_btn, R.string.cancel)
                .setText(R.id.deter_btn, "去转让")
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        transferGroupOwnerDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(GroupProfileActivity.this, GroupMemberListActivity.class);
                        intent.putExtra("GROUP_MEMBER_TYPE", GroupMemberListActivity.ChooseType.CHOOSE_GROUP_OWNER);
                        intent.putExtra("GROUP_ID", groupId);
                        startActivity(intent);
                        transferGroupOwnerDialog.dismiss();
                    }
                })
                .build();
        // Restores the nickname switch from saved preferences, defaulting to checked when nothing
        // has been saved.
        showNicknameCheck.setChecked(SharedPreferencesUtils.getIsShowNicknameInGroup(this, true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends two independent requests on every resume. The presenter's detail request ends in
        // showGroupInfo, and the self-info request updates the role and the name card.
        groupInfoPresenter.getGroupDetailInfo();
        getGroupDetailInfo();
        // Uses whatever role is stored now. On the first resume the self-info reply has not
        // arrived, so the row is hidden until getSelfInfo's callback shows it.
        if (isManager()) {
            groupManagerRela.setVisibility(View.VISIBLE);
        } else {
            groupManagerRela.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_group_profile;
    }

    @Override
    protected void initListener() {
        //免打扰模式切换
        groupMessageCheck.setOnCheckedChangeListener(this);
        // All switches and rows route to this activity's single onCheckedChanged and onClick
        // methods, which branch on view id.
        showNicknameCheck.setOnCheckedChangeListener(this);
        groupNotice.setOnClickListener(this);
        clearChatRecordRela.setOnClickListener(this);
        exitGroup.setOnClickListener(this);
        back.setOnClickListener(this);
        groupNameRela.setOnClickListener(this);
        myNamecardRela.setOnClickListener(this);
        groupMemberGridview.setOnItemClickListener(this);
        groupManagerRela.setOnClickListener(this);
        allGroupMember.setOnClickListener(this);
        groupQrCodeRela.setOnClickListener(this);
        findChatRecordRela.setOnClickListener(this);
    }

    @Override
    public void showGroupInfo(List<TIMGroupDetailInfo> timGroupDetailInfos) {
        // Reads only the first entry, because the presenter was given a single group id; the list
        // must not be empty.
        info = timGroupDetailInfos.get(0);
        groupName.setText(info.getGroupName());
        title.setText(info.getGroupName());
        groupNoticeText.setText(info.getGroupNotification());
        GroupInfo groupInfo = GroupInfo.getInstance();
        // The switch is checked when messages are not received or are received without
        // notification. It is unchecked for ReceiveAndNotify, and any other option leaves it
        // unchanged.
        if (groupInfo.isInGroup(groupId)) {
            switch (groupInfo.getMessageOpt(groupId)) {
                case NotReceive:
                case ReceiveNotNotify:
                    groupMessageCheck.setChecked(true);
                    break;
                case ReceiveAndNotify:
                    groupMessageCheck.setChecked(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (buttonView.getId()) {
            // The banned id is accepted here but does nothing.
            case R.id.banned:

                break;
            case R.id.show_nickname_check:
                // Saved locally at once, with no server call.
                SharedPreferencesUtils.setIsShowNicknameInGroup(this, isChecked);
                break;
            case R.id.group_message_check:
                // Sends the new checked state for the current user; the switch already shows that
                // state while the request runs.
                GroupManagerPresenter.modifyGroupMessageReceive(groupId, UserInfoManager.getInstance().getIdentify(), isChecked, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        // On failure the listener is detached while the switch is reverted, so the
                        // revert does not send another request; the listener is then attached
                        // again.
                        groupMessageCheck.setOnCheckedChangeListener(null);
                        groupMessageCheck.setChecked(!isChecked);
                        groupMessageCheck.setOnCheckedChangeListener(GroupProfileActivity.this);
                    }

                    @Override
                    public void onSuccess() {
                        // Sets the value the switch already has, so no change event fires again.
                        groupMessageCheck.setChecked(isChecked);
                    }

                });
                break;
        }

    }

    /**
     * True only for Owner or Admin. It is false for the default NotMember role until self info has
     * loaded.
     */
    private boolean isManager() {
        return myRoleType == TIMGroupMemberRoleType.Owner ||
                myRoleType == TIMGroupMemberRoleType.Admin;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.clear_chat_record_rela:
                clearChatRecordDialog.show();
                break;
            case R.id.group_notice:
                intent = new Intent(this, EditGroupNoticeActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                intent.putExtra("GROUP_TYPE", type);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.group_name_rela:
                intent = new Intent(this, EditGroupNameActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                intent.putExtra("GROUP_TYPE", type);
                // info is null until showGroupInfo has run at least once; the field then starts empty.
                intent.putExtra("GROUP_NAME", info == null ? null : info.getGroupName());
                startActivity(intent);
                break;
            case R.id.my_namecard_rela:
                intent = new Intent(this, EditGroupNameCardActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                intent.putExtra("GROUP_TYPE", type);
                // Passes the text currently shown, which is empty or the layout default if no
                // non-empty name card has loaded.
                intent.putExtra("NAME_CARD", myGroupNickname.getText());
                startActivity(intent);
                break;
            case R.id.group_manager_rela:
                intent = new Intent(this, GroupManagerActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                // The current role goes along as a serializable extra, so the manager screen sees
                // whatever has loaded by the time of the tap.
                intent.putExtra("role_type", myRoleType);
                startActivity(intent);
                break;
            case R.id.exit_group:
                // The owner is offered a transfer first; everyone else, including a user whose
                // role has not loaded yet, gets the leave confirmation.
                if (myRoleType == TIMGroupMemberRoleType.Owner) {
                    transferGroupOwnerDialog.show();
                } else {
                    exitGroupDialog.show();
                }
                break;
            case R.id.all_group_member:
                intent = new Intent(this, GroupMemberListActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                startActivity(intent);
                break;
            case R.id.group_qr_code_rela:
                // The QR code row and the find-records row only show a feature-not-open toast.
                ToastUtils.showShort(getApplicationContext(), R.string.feature_not_open_tips);
                break;
            case R.id.find_chat_record:
                ToastUtils.showShort(getApplicationContext(), R.string.feature_not_open_tips);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the user's own membership info for this group. A non-empty name card replaces the
     * shown nickname, and an empty one leaves it as it is. The role is stored, the exit button is
     * made visible, and the manager row is shown for Admin or Owner. Errors are ignored, so the
     * role and the views keep their previous state.
     */
    private void getGroupDetailInfo() {
        GroupManagerPresenter.getSelfInfo(groupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                if (!TextUtils.isEmpty(timGroupSelfInfo.getNameCard())) {
                    myGroupNickname.setText(timGroupSelfInfo.getNameCard());
                }
                myRoleType = timGroupSelfInfo.getRole();
                LogUtils.e(TAG, "成员类型\t" + String.valueOf(myRoleType));
                // The exit button is made visible only here, so it keeps its layout visibility
                // until self info first loads.
                exitGroup.setVisibility(View.VISIBLE);
                if (myRoleType == TIMGroupMemberRoleType.Admin || myRoleType == TIMGroupMemberRoleType.Owner) {
                    groupManagerRela.setVisibility(View.VISIBLE);
                } else {
                    groupManagerRela.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Looks up the conversation by the stored type and group id and deletes its locally stored
     * messages. Both result callbacks are empty, so the user gets no feedback either way.
     */
    private void clearChatRecord() {
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, groupId);
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);
        conversationExt.deleteLocalMessage(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Quits the group on the server. On success it sets RESULT_OK for the calling screen and
     * finishes; on failure it toasts the code and message and stays open.
     */
    private void exitGroup() {
        GroupManagerPresenter.quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.showShort(getApplicationContext(), i + s);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is used directly as an index into timGroupMembers. A list entry whose user id
        // is INVOTE_GROUP or DELETE_GROUP_MEMBER acts as the add or remove tile rather than a real
        // member.
        if (timGroupMembers.get(position).getUser().equals(INVOTE_GROUP)) {
            // Invites a one-element list holding a fixed user id. For error code 10007 a fixed
            // message is toasted; any other code toasts the code plus message.
            GroupManagerPresenter.inviteGroup(groupId, Collections.singletonList("bbbbbb"), new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                @Override
                public void onError(int i, String s) {
                    if (i != 10007) {
                        ToastUtils.showShort(getApplicationContext(), i + s);
                    } else {
                        ToastUtils.showShort(getApplicationContext(), "该群不支持邀请人入群");
                    }
                }

                @Override
                public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                    // Reports only the first result entry, showing its result value followed by
                    // its user id.
                    ToastUtils.showShort(getApplicationContext(), timGroupMemberResults.get(0).getResult() + timGroupMemberResults.get(0).getUser());
                }
            });
        } else if (timGroupMembers.get(position).getUser().equals(DELETE_GROUP_MEMBER)) {
            // Removing a member uses the same fixed user id, and the error and success toasts
            // follow the same pattern as the invite branch. A tap on a real member's entry matches
            // neither marker and does nothing.
            TIMGroupManagerExt.DeleteMemberParam
                    param = new TIMGroupManagerExt.DeleteMemberParam(groupId, Collections.singletonList("bbbbbb"));
            GroupManagerPresenter.deleteGroupMember(param, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                @Override
                public void onError(int i, String s) {
                    if (i != 10007) {
                        ToastUtils.showShort(getApplicationContext(), i + s);
                    } else {
                        ToastUtils.showShort(getApplicationContext(), "该群不支持邀请人入群");
                    }
                }

                @Override
                public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                    ToastUtils.showShort(getApplicationContext(), timGroupMemberResults.get(0).getResult() + timGroupMemberResults.get(0).getUser());
                }
            });
        }
    }
}
