/*
 * Copies view references out of an inflated layout into fields of a PopularizeCenterFragment, and
 * later clears them again. The constructor looks up each view by id under source, checks its type
 * and stores it on target. unbind reverses this field by field. The two are meant to run in that
 * order, once each: construction fills the fields, one unbind empties them, and a second unbind
 * fails because the target reference is already gone.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment only between construction and unbind. After unbind, this object no longer
 * refers to the fragment or, through it, to its views.
 */
public class PopularizeCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until the first unbind. It also serves as the flag that tells
   * unbind whether it has already run.
   */
  private PopularizeCenterFragment target;

  /**
   * Marked to run on the UI thread, since it reads the view tree. source is the root to search,
   * and every id must be present under it with the listed type. Otherwise the lookup throws, and
   * target keeps only the fields assigned before the failing lookup.
   */
  @UiThread
  public PopularizeCenterFragment_ViewBinding(PopularizeCenterFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id, casts it to the given class and assigns it. The quoted
    // text names the field in the exception raised when the view is missing or has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // userVipLevel is filled from the view with id recommended_name. Changing that id in the
    // layout or here changes which text view the fragment uses for this field.
    target.userVipLevel = Utils.findRequiredViewAsType(source, R.id.recommended_name, "field 'userVipLevel'", TextView.class);
    target.userTelephone = Utils.findRequiredViewAsType(source, R.id.user_telephone, "field 'userTelephone'", TextView.class);
    target.successMoney = Utils.findRequiredViewAsType(source, R.id.success_money, "field 'successMoney'", TextView.class);
    target.canWithdrawalMoney = Utils.findRequiredViewAsType(source, R.id.can_withdrawal_money, "field 'canWithdrawalMoney'", TextView.class);
    target.withdrawalBtn = Utils.findRequiredViewAsType(source, R.id.withdrawal_btn, "field 'withdrawalBtn'", Button.class);
    target.back0 = Utils.findRequiredViewAsType(source, R.id.back_0, "field 'back0'", ImageView.class);
    target.yuan = Utils.findRequiredViewAsType(source, R.id.yuan, "field 'yuan'", TextView.class);
    target.moneyNum = Utils.findRequiredViewAsType(source, R.id.money_num, "field 'moneyNum'", TextView.class);
    target.comMoney = Utils.findRequiredViewAsType(source, R.id.com_money, "field 'comMoney'", RelativeLayout.class);
    target.back1 = Utils.findRequiredViewAsType(source, R.id.back_1, "field 'back1'", ImageView.class);
    target.bi = Utils.findRequiredViewAsType(source, R.id.bi, "field 'bi'", TextView.class);
    target.detailNum = Utils.findRequiredViewAsType(source, R.id.detail_num, "field 'detailNum'", TextView.class);
    target.comDetailRela = Utils.findRequiredViewAsType(source, R.id.com_detail_rela, "field 'comDetailRela'", RelativeLayout.class);
    target.back2 = Utils.findRequiredViewAsType(source, R.id.back_2, "field 'back2'", ImageView.class);
    target.bis = Utils.findRequiredViewAsType(source, R.id.bis, "field 'bis'", TextView.class);
    target.withdrawalNum = Utils.findRequiredViewAsType(source, R.id.withdrawal_num, "field 'withdrawalNum'", TextView.class);
    target.withdrawalRela = Utils.findRequiredViewAsType(source, R.id.withdrawal_rela, "field 'withdrawalRela'", RelativeLayout.class);
    target.back3 = Utils.findRequiredViewAsType(source, R.id.back_3, "field 'back3'", ImageView.class);
    target.unitPerson = Utils.findRequiredViewAsType(source, R.id.unit_person, "field 'unitPerson'", TextView.class);
    target.friendNum = Utils.findRequiredViewAsType(source, R.id.friend_num, "field 'friendNum'", TextView.class);
    target.myFriendRela = Utils.findRequiredViewAsType(source, R.id.my_friend_rela, "field 'myFriendRela'", RelativeLayout.class);
    // Field and id names also differ here: hadInvoteImageview comes from back_had_invote.
    target.hadInvoteImageview = Utils.findRequiredViewAsType(source, R.id.back_had_invote, "field 'hadInvoteImageview'", ImageView.class);
    target.hadInvoteUnitPerson = Utils.findRequiredViewAsType(source, R.id.had_invote_unit_person, "field 'hadInvoteUnitPerson'", TextView.class);
    target.hadInvoteFriendNum = Utils.findRequiredViewAsType(source, R.id.had_invote_friend_num, "field 'hadInvoteFriendNum'", TextView.class);
    target.hadInvoteFriend = Utils.findRequiredViewAsType(source, R.id.had_invote_friend, "field 'hadInvoteFriend'", RelativeLayout.class);
    target.back00 = Utils.findRequiredViewAsType(source, R.id.back_00, "field 'back00'", ImageView.class);
    target.focusUnitPerson = Utils.findRequiredViewAsType(source, R.id.focus_unit_person, "field 'focusUnitPerson'", TextView.class);
    target.focusStudNum = Utils.findRequiredViewAsType(source, R.id.focus_stud_num, "field 'focusStudNum'", TextView.class);
    target.focusStudRela = Utils.findRequiredViewAsType(source, R.id.focus_stud_rela, "field 'focusStudRela'", RelativeLayout.class);
    target.back4 = Utils.findRequiredViewAsType(source, R.id.back_4, "field 'back4'", ImageView.class);
    target.comRank = Utils.findRequiredViewAsType(source, R.id.com_rank, "field 'comRank'", RelativeLayout.class);
    // The view with id refresh_view must be a SmartRefreshLayout or a subclass of it, because the
    // type is checked before the cast.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
  }

  /**
   * Annotated CallSuper, so a subclass that overrides unbind has to call this version to get the
   * fields cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    PopularizeCenterFragment target = this.target;
    // A second call finds target null and throws, so a double unbind fails loudly instead of
    // passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first; the local copy is what the field resets below write through.
    this.target = null;

    // Each field bound in the constructor is set back to null, so the fragment stops holding views
    // from source. Fragment code that reads these fields after unbind sees null.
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
    target.back0 = null;
    target.yuan = null;
    target.moneyNum = null;
    target.comMoney = null;
    target.back1 = null;
    target.bi = null;
    target.detailNum = null;
    target.comDetailRela = null;
    target.back2 = null;
    target.bis = null;
    target.withdrawalNum = null;
    target.withdrawalRela = null;
    target.back3 = null;
    target.unitPerson = null;
    target.friendNum = null;
    target.myFriendRela = null;
    target.hadInvoteImageview = null;
    target.hadInvoteUnitPerson = null;
    target.hadInvoteFriendNum = null;
    target.hadInvoteFriend = null;
    target.back00 = null;
    target.focusUnitPerson = null;
    target.focusStudNum = null;
    target.focusStudRela = null;
    target.back4 = null;
    target.comRank = null;
    target.refreshView = null;
    target.titlebar = null;
    target.header = null;
  }
}
