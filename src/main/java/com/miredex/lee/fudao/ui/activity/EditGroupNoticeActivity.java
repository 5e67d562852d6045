/*
 * Shows a group's current notice and lets the user rewrite and publish it. initView reads the
 * group id from the intent and asks GroupManagerPresenter for the group's details, with this
 * activity as the callback. onSuccess fills the text box read-only when a notice exists. The right
 * title button first unlocks editing, then opens a confirm dialog whose publish button runs
 * publishNotice. publishNotice saves the notice and then sends it to the group conversation as a
 * text message mentioning all members. edit_state and lastNotification are shared by the click,
 * back and load handlers to decide what the button does and whether leaving needs confirmation.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.event.MessageEvent;
import com.miredex.lee.fudao.model.conversation.TextMessage;
import com.miredex.lee.fudao.presenter.GroupManagerPresenter;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.view.span.MemtionSpan;
import com.miredex.lee.fudao.utils.TimeUtil;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.Collections;
import java.util.List;

/**
 * Serves both as the callback for the group detail lookup and as the click listener for the back
 * icon and the right title.
 */
public class EditGroupNoticeActivity extends BaseActivity implements TIMValueCallBack<List<TIMGroupDetailInfo>>, View.OnClickListener {
    /**
     * Intent extra keys; GROUP_ID must name the group whose notice is edited, since every request
     * below uses it.
     */
    public static final String GROUP_ID = "GROUP_ID";
    public static final String GROUP_TYPE = "GROUP_TYPE";
    public static final String TAG = "EditGroupNoticeActivity";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.edit_time)
    TextView editTime;
    @BindView(R.id.last_user_info)
    RelativeLayout lastUserInfo;
    @BindView(R.id.notice_text)
    EditText noticeText;
    private String groupId;
    private String type;
    private TIMGroupDetailInfo timGroupDetailInfo;
    /**
     * Set to 1 while a loaded notice is shown read-only and the right button reads edit; set to 0
     * while the text is editable and the right button reads done and opens the publish dialog. It
     * starts at 0, so a group with no notice opens straight into editing.
     */
    private int edit_state = 0;
    /**
     * Notice text as loaded; it stays null when the group has none, and that makes leaving skip
     * the exit dialog.
     */
    private String lastNotification;
    private CustomDialog exitDialog;
    private CustomDialog publishDialog;
    private InputMethodManager inputMethodManager;

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra(GROUP_ID);
        type = getIntent().getStringExtra(GROUP_TYPE);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(R.string.done);
        title.setText("群公告");
        // The lookup is asynchronous and answers through onSuccess or onError on this activity, so
        // until it returns the box is empty and editable.
        GroupManagerPresenter.getGroupDetailInfo(Collections.singletonList(groupId), this);
        // Exit dialog: the cancel-slot button is labelled as exit and closes the activity, while
        // the confirm-slot button only dismisses, so editing goes on.
        exitDialog = new CustomDialog.Builder(this).style(R.style.Dialog).view(R.layout.dialog_chat_group_tips)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .setText(R.id.tips, "退出本次编辑？").setText(R.id.cancel_btn, "退出")
                .setText(R.id.deter_btn, "继续编辑")
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        finish();
                    }
                })
                .addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                }).build();
        // Publish dialog: cancel just dismisses; confirm starts publishNotice and then dismisses,
        // without waiting for the network callbacks inside publishNotice.
        publishDialog = new CustomDialog.Builder(this).view(R.layout.dialog_chat_group_tips)
                .style(R.style.Dialog).widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .setText(R.id.tips, "该公告会通知全部群成员？").setText(R.id.cancel_btn, R.string.cancel)
                .setText(R.id.deter_btn, "发布").addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        publishDialog.dismiss();
                    }
                }).addViewOnclick(R.id.deter_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        publishNotice();
                        publishDialog.dismiss();
                    }
                }).build();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
    }

    @Override
    public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
        // Reads only the first entry, matching the single group id sent in initView; the list must
        // hold at least one entry.
        timGroupDetailInfo = timGroupDetailInfos.get(0);
        // An empty or missing notice changes nothing, so the editable state from initView remains.
        if (!TextUtils.isEmpty(timGroupDetailInfo.getGroupNotification())) {
            lastUserInfo.setVisibility(View.VISIBLE);
            editTime.setText(TimeUtil.getTimeStr(timGroupDetailInfo.getLastInfoTime()));
            lastNotification = timGroupDetailInfo.getGroupNotification();
            noticeText.setText(lastNotification);
            // Moves the cursor after the last character, so editing continues at the end once the
            // box is enabled.
            noticeText.setSelection(lastNotification.length());
            rightTitle.setText(R.string.edit);
            edit_state = 1;
            // Locks the text until the right button is tapped while edit_state is 1.
            noticeText.setEnabled(false);
        }
    }

    @Override
    public void onError(int i, String s) {
        ToastUtils.showShort(getApplicationContext(), "获取群公告失败");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_edit_notice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaves at once when no notice was loaded or the text still equals it. For
                // example, loaded "A" with text "A" finishes, but text "AB" shows the exit dialog.
                // When no notice was loaded, typed text is dropped without asking.
                if (lastNotification == null || lastNotification.equals(noticeText.getText().toString())) {
                    finish();
                } else {
                    exitDialog.show();
                }
                break;
            case R.id.right_title:
                // The first tap after loading only unlocks editing; any tap in state 0 asks for
                // publish confirmation.
                if (edit_state == 1) {
                    edit_state = 0;
                    rightTitle.setText(R.string.done);
                    noticeText.setEnabled(true);
                } else {
                    publishDialog.show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the same rule as the back icon, so the system back button also goes through the
        // exit dialog.
        if (lastNotification == null || lastNotification.equals(noticeText.getText().toString())) {
            super.onBackPressed();
        } else {
            exitDialog.show();
        }
    }

    private void publishNotice() {
        String modifyText = noticeText.getText().toString();
        // Empty text is not sent; instead the box gets focus and the keyboard is shown.
        if (!TextUtils.isEmpty(modifyText)) {
            // The progress dialog closes only in a failure callback or after the group message is
            // sent, not when the notice itself is saved.
            showProgressDialog("");
            inputMethodManager.hideSoftInputFromWindow(noticeText.getWindowToken(), 0);
            GroupManagerPresenter.modifyNotification(groupId, modifyText, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    // Error 10007 gets its own fixed toast; any other code is shown as the code
                    // followed directly by the description.
                    if (code == 10007) {
                        ToastUtils.showShort(getApplicationContext(), "群名称只有群主或管理员可发布公告");
                    } else {
                        ToastUtils.showShort(getApplicationContext(), code + desc);
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess() {
                    final TIMConversation conversation = TIMManager.
                            getInstance().
                            getConversation(TIMConversationType.Group, groupId);
                    // text is "@" plus the all-members label; user is the bare label, used as the
                    // span's user id.
                    String text = "@" + MyApplication.getInstance().getString(R.string.memtion_all_user);
                    String user = MyApplication.getInstance().getString(R.string.memtion_all_user);
                    Editable editable = noticeText.getText();
                    SpannableStringBuilder spannableString = new SpannableStringBuilder().append(text);
                    MemtionSpan memtionSpan = new MemtionSpan();
                    memtionSpan.setUserId(user);
                    memtionSpan.setMember(text);
                    // The span covers only the "@label" part; the space appended next lies outside
                    // it, so the mention ends before the notice body.
                    spannableString.setSpan(memtionSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.append(" ");
                    // getText returns the box's live Editable, so this insert also changes the
                    // on-screen text. For example, the notice "Meet at 8" becomes "@label Meet at
                    // 8", and that is what the message carries.
                    editable.insert(0, spannableString);
                    TextMessage textMessage = new TextMessage(editable);
                    // The notice is already saved at this point; only the group notification
                    // depends on this send, and a send failure keeps the activity open with the
                    // prefixed text.
                    conversation.sendMessage(textMessage.getMessage(), new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                            dismissProgressDialog();
                            EditGroupNoticeActivity.this.finish();
                            MessageEvent.getInstance().onNewMessage(timMessage);
                        }

                        @Override
                        public void onError(int i, String s) {
                            dismissProgressDialog();
                            ToastUtils.showShort(getApplicationContext(), "公告通知发送失败");
                        }
                    });
                }
            });
        } else {
            noticeText.requestFocus();
            inputMethodManager.showSoftInput(noticeText, 0);
        }
    }


}
