/*
 * Connects the fragment's bound fields to views in an inflated layout and later lets go of them.
 * The constructor looks up every field by resource id and assigns it. unbind clears the same set
 * of fields so the fragment no longer holds those views, and it may run only once per binding.
 */
package com.miredex.lee.fudao.ui.fragment.ptp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteCodeFragment_ViewBinding implements Unbinder {
    /**
     * Set at construction and nulled in unbind; whether it is null is what marks this binding as
     * already released.
     */
    private InviteCodeFragment target;

    /**
     * Must run on the UI thread, as the annotation states, and source must be the root view that
     * holds every id looked up below.
     */
    @UiThread
    public InviteCodeFragment_ViewBinding(InviteCodeFragment target, View source) {
        // Each lookup asks Utils.findRequiredViewAsType for the declared type and passes the field
        // name for its error message. A layout that lacks one of these ids, or holds a different
        // view type, fails here at bind time rather than at first use.
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.vipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'vipLevel'", TextView.class);
        target.vipLevelLinear = Utils.findRequiredViewAsType(source, R.id.vip_level_linear, "field 'vipLevelLinear'", LinearLayout.class);
        target.joinDate = Utils.findRequiredViewAsType(source, R.id.join_date, "field 'joinDate'", TextView.class);
        target.joinDateLinear = Utils.findRequiredViewAsType(source, R.id.join_date_linear, "field 'joinDateLinear'", LinearLayout.class);
        target.codeAllNum = Utils.findRequiredViewAsType(source, R.id.code_all_num, "field 'codeAllNum'", TextView.class);
        target.leftLinear = Utils.findRequiredViewAsType(source, R.id.left_linear, "field 'leftLinear'", LinearLayout.class);
        target.withdrawalBtn = Utils.findRequiredViewAsType(source, R.id.withdrawal_btn, "field 'withdrawalBtn'", Button.class);
        target.inviteMoney = Utils.findRequiredViewAsType(source, R.id.invite_money, "field 'inviteMoney'", TextView.class);
        target.noUseCodeNum = Utils.findRequiredViewAsType(source, R.id.no_use_code_num, "field 'noUseCodeNum'", TextView.class);
        target.noUseCodeRela = Utils.findRequiredViewAsType(source, R.id.no_use_code_rela, "field 'noUseCodeRela'", RelativeLayout.class);
        target.hadUseCodeNum = Utils.findRequiredViewAsType(source, R.id.had_use_code_num, "field 'hadUseCodeNum'", TextView.class);
        target.hadUseCodeRela = Utils.findRequiredViewAsType(source, R.id.had_use_code_rela, "field 'hadUseCodeRela'", RelativeLayout.class);
        target.successInviteNum = Utils.findRequiredViewAsType(source, R.id.success_invite_num, "field 'successInviteNum'", TextView.class);
        target.successInviteRela = Utils.findRequiredViewAsType(source, R.id.success_invite_rela, "field 'successInviteRela'", RelativeLayout.class);
        target.failureInviteNum = Utils.findRequiredViewAsType(source, R.id.failure_invite_num, "field 'failureInviteNum'", TextView.class);
        target.failureInviteRela = Utils.findRequiredViewAsType(source, R.id.failure_invite_rela, "field 'failureInviteRela'", RelativeLayout.class);
        target.latestCodeNum = Utils.findRequiredViewAsType(source, R.id.latest_code_num, "field 'latestCodeNum'", ImageView.class);
        target.latestCodeRela = Utils.findRequiredViewAsType(source, R.id.latest_code_rela, "field 'latestCodeRela'", RelativeLayout.class);
        // InviteCodeFragment.initView reads titleBar and header right after binding to resize and
        // offset them, so both ids must exist in the layout.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied first so its fields can still be cleared after the binding has
        // forgotten it.
        InviteCodeFragment target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every bound field is null, so fragment code that runs later must check for
        // null, as ManagerAwardFragment.finishLoad does for its refresh layout.
        target.back = null;
        target.title = null;
        target.share = null;
        target.rightTitle = null;
        target.userImg = null;
        target.userName = null;
        target.vipLevel = null;
        target.vipLevelLinear = null;
        target.joinDate = null;
        target.joinDateLinear = null;
        target.codeAllNum = null;
        target.leftLinear = null;
        target.withdrawalBtn = null;
        target.inviteMoney = null;
        target.noUseCodeNum = null;
        target.noUseCodeRela = null;
        target.hadUseCodeNum = null;
        target.hadUseCodeRela = null;
        target.successInviteNum = null;
        target.successInviteRela = null;
        target.failureInviteNum = null;
        target.failureInviteRela = null;
        target.latestCodeNum = null;
        target.latestCodeRela = null;
        target.titleBar = null;
        target.header = null;
    }
}
