/*
 * Binds the activity's view fields to the views in its layout and clears them again. The
 * constructor looks up each ID in a root view, which is the window's decor view unless another is
 * passed. It casts each view to the field's type and assigns it to the activity. unbind nulls
 * those same fields and drops the activity reference, which is why the activity's network
 * callbacks check for null views. The constructor must run before any code reads these fields, and
 * unbind may run only once.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class PopularizeCenterActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is set to null by unbind, which marks this binding
     * as spent.
     */
    private PopularizeCenterActivity target;

    @UiThread
    public PopularizeCenterActivity_ViewBinding(PopularizeCenterActivity target) {
        // With no explicit root, the whole window's decor view is searched, so the activity's
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PopularizeCenterActivity_ViewBinding(PopularizeCenterActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the ID is missing or the view
        // has a different type.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        // The layout ID and field name differ here: R.id.recommended_name feeds userVipLevel, and
        // below, R.id.back_had_invote feeds hadInvoteImageview.
        target.userVipLevel = Utils.findRequiredViewAsType(source, R.id.recommended_name, "field 'userVipLevel'", TextView.class);
        target.userTelephone = Utils.findRequiredViewAsType(source, R.id.user_telephone, "field 'userTelephone'", TextView.class);
        target.successMoney = Utils.findRequiredViewAsType(source, R.id.success_money, "field 'successMoney'", TextView.class);
        target.canWithdrawalMoney = Utils.findRequiredViewAsType(source, R.id.can_withdrawal_money, "field 'canWithdrawalMoney'", TextView.class);
        target.withdrawalBtn = Utils.findRequiredViewAsType(source, R.id.withdrawal_btn, "field 'withdrawalBtn'", Button.class);
        target.moneyNum = Utils.findRequiredViewAsType(source, R.id.money_num, "field 'moneyNum'", TextView.class);
        target.comMoney = Utils.findRequiredViewAsType(source, R.id.com_money, "field 'comMoney'", RelativeLayout.class);
        target.detailNum = Utils.findRequiredViewAsType(source, R.id.detail_num, "field 'detailNum'", TextView.class);
        target.comDetailRela = Utils.findRequiredViewAsType(source, R.id.com_detail_rela, "field 'comDetailRela'", RelativeLayout.class);
        target.withdrawalNum = Utils.findRequiredViewAsType(source, R.id.withdrawal_num, "field 'withdrawalNum'", TextView.class);
        target.withdrawalRela = Utils.findRequiredViewAsType(source, R.id.withdrawal_rela, "field 'withdrawalRela'", RelativeLayout.class);
        target.friendNum = Utils.findRequiredViewAsType(source, R.id.friend_num, "field 'friendNum'", TextView.class);
        target.myFriendRela = Utils.findRequiredViewAsType(source, R.id.my_friend_rela, "field 'myFriendRela'", RelativeLayout.class);
        target.focusStudNum = Utils.findRequiredViewAsType(source, R.id.focus_stud_num, "field 'focusStudNum'", TextView.class);
        target.focusStudRela = Utils.findRequiredViewAsType(source, R.id.focus_stud_rela, "field 'focusStudRela'", RelativeLayout.class);
        target.comRank = Utils.findRequiredViewAsType(source, R.id.com_rank, "field 'comRank'", RelativeLayout.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
        target.hadInvoteFriend = Utils.findRequiredViewAsType(source, R.id.had_invote_friend, "field 'hadInvoteFriend'", RelativeLayout.class);
        target.hadInvoteFriendNum = Utils.findRequiredViewAsType(source, R.id.had_invote_friend_num, "field 'hadInvoteFriendNum'", TextView.class);
        target.hadInvoteImageview = Utils.findRequiredViewAsType(source, R.id.back_had_invote, "field 'hadInvoteImageview'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopularizeCenterActivity target = this.target;
        // A second call to unbind throws instead of quietly clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so this binding no longer holds the activity.
        this.target = null;

        // Every field set in the constructor is cleared here; a field added to one list must also
        // be added to the other.
        target.back = null;
        target.title = null;
        target.rightTitle = null;
        target.userImg = null;
        target.userName = null;
        target.userVipLevel = null;
        target.userTelephone = null;
        target.successMoney = null;
        target.canWithdrawalMoney = null;
        target.withdrawalBtn = null;
        target.moneyNum = null;
        target.comMoney = null;
        target.detailNum = null;
        target.comDetailRela = null;
        target.withdrawalNum = null;
        target.withdrawalRela = null;
        target.friendNum = null;
        target.myFriendRela = null;
        target.focusStudNum = null;
        target.focusStudRela = null;
        target.comRank = null;
        target.refreshView = null;
        target.hadInvoteFriend = null;
        target.hadInvoteFriendNum = null;
        target.hadInvoteImageview = null;
    }
}
