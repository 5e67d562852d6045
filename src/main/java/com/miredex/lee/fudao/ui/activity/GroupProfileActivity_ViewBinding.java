/*
 * Binds the views of GroupProfileActivity's screen into that activity's fields and later clears
 * them. The constructor looks up each of the twenty-four views by resource id under a source view
 * and assigns it to the matching field, so it has to run after the layout is in place. unbind then
 * nulls the same fields and drops the activity. The target field is the only state, and it also
 * records whether unbind has already run.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.MyGridView;

public class GroupProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind and null afterwards, which is how a repeated unbind
   * is detected.
   */
  private GroupProfileActivity target;

  @UiThread
  public GroupProfileActivity_ViewBinding(GroupProfileActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found. The content view has to be set before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupProfileActivity_ViewBinding(GroupProfileActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given class. The quoted field text
    // only feeds the error message ButterKnife raises when either check fails.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.groupMemberGridview = Utils.findRequiredViewAsType(source, R.id.group_member_gridview, "field 'groupMemberGridview'", MyGridView.class);
    target.allGroupMember = Utils.findRequiredViewAsType(source, R.id.all_group_member, "field 'allGroupMember'", TextView.class);
    target.groupNameBack = Utils.findRequiredViewAsType(source, R.id.group_name_back, "field 'groupNameBack'", ImageView.class);
    target.groupNameRela = Utils.findRequiredViewAsType(source, R.id.group_name_rela, "field 'groupNameRela'", RelativeLayout.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.groupQrcodeBack = Utils.findRequiredViewAsType(source, R.id.group_qrcode_back, "field 'groupQrcodeBack'", ImageView.class);
    target.groupQrcode = Utils.findRequiredViewAsType(source, R.id.group_qrcode, "field 'groupQrcode'", ImageView.class);
    target.groupNoticeBack = Utils.findRequiredViewAsType(source, R.id.group_notice_back, "field 'groupNoticeBack'", ImageView.class);
    target.groupNoticeText = Utils.findRequiredViewAsType(source, R.id.group_notice_text, "field 'groupNoticeText'", TextView.class);
    target.groupNotice = Utils.findRequiredViewAsType(source, R.id.group_notice, "field 'groupNotice'", RelativeLayout.class);
    target.groupMessageCheck = Utils.findRequiredViewAsType(source, R.id.group_message_check, "field 'groupMessageCheck'", Switch.class);
    target.myNamecardRela = Utils.findRequiredViewAsType(source, R.id.my_namecard_rela, "field 'myNamecardRela'", RelativeLayout.class);
    target.myGroupNicknameBack = Utils.findRequiredViewAsType(source, R.id.my_group_nickname_back, "field 'myGroupNicknameBack'", ImageView.class);
    target.myGroupNickname = Utils.findRequiredViewAsType(source, R.id.my_group_nickname, "field 'myGroupNickname'", TextView.class);
    target.showNicknameCheck = Utils.findRequiredViewAsType(source, R.id.show_nickname_check, "field 'showNicknameCheck'", Switch.class);
    target.clearChatRecordRela = Utils.findRequiredViewAsType(source, R.id.clear_chat_record_rela, "field 'clearChatRecordRela'", RelativeLayout.class);
    target.exitGroup = Utils.findRequiredViewAsType(source, R.id.exit_group, "field 'exitGroup'", TextView.class);
    target.groupManagerRela = Utils.findRequiredViewAsType(source, R.id.group_manager_rela, "field 'groupManagerRela'", RelativeLayout.class);
    target.groupQrCodeRela = Utils.findRequiredViewAsType(source, R.id.group_qr_code_rela, "field 'groupQrCodeRela'", RelativeLayout.class);
    // The layout id here is find_chat_record, not a _rela name like the neighbouring rows, so
    // renaming it in the layout means changing this line too.
    target.findChatRecordRela = Utils.findRequiredViewAsType(source, R.id.find_chat_record, "field 'findChatRecordRela'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call up to it, or these fields and the target reference
   * stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupProfileActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call, while the local copy
    // still lets the fields below be nulled.
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, so the activity no longer holds its
    // views. Any binding added above needs a matching line here.
    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.groupMemberGridview = null;
    target.allGroupMember = null;
    target.groupNameBack = null;
    target.groupNameRela = null;
    target.groupName = null;
    target.groupQrcodeBack = null;
    target.groupQrcode = null;
    target.groupNoticeBack = null;
    target.groupNoticeText = null;
    target.groupNotice = null;
    target.groupMessageCheck = null;
    target.myNamecardRela = null;
    target.myGroupNicknameBack = null;
    target.myGroupNickname = null;
    target.showNicknameCheck = null;
    target.clearChatRecordRela = null;
    target.exitGroup = null;
    target.groupManagerRela = null;
    target.groupQrCodeRela = null;
    target.findChatRecordRela = null;
  }
}
