/*
 * Binds each @BindView field of PersonInfoActivity to its view by looking up the ids under a
 * source view and checking their types, then clears every one of them in unbind. The target
 * reference is kept only so unbind can find the fields, and nulling it makes a second unbind fail.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Binding against the window's decor view needs the activity's layout to be set already, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not the stated class, and
    // puts the quoted field description in the message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircleImageView.class);
    target.changeHeadImgRela = Utils.findRequiredViewAsType(source, R.id.change_head_img_rela, "field 'changeHeadImgRela'", RelativeLayout.class);
    target.nickNameRela = Utils.findRequiredViewAsType(source, R.id.nick_name_rela, "field 'nickNameRela'", RelativeLayout.class);
    target.personSexRela = Utils.findRequiredViewAsType(source, R.id.person_sex_rela, "field 'personSexRela'", RelativeLayout.class);
    target.cityRela = Utils.findRequiredViewAsType(source, R.id.city_rela, "field 'cityRela'", RelativeLayout.class);
    target.receiverGoodsRela = Utils.findRequiredViewAsType(source, R.id.receiver_goods_rela, "field 'receiverGoodsRela'", RelativeLayout.class);
    target.myWxQrRela = Utils.findRequiredViewAsType(source, R.id.my_wx_qr_rela, "field 'myWxQrRela'", RelativeLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.personSex = Utils.findRequiredViewAsType(source, R.id.person_sex, "field 'personSex'", TextView.class);
    target.personCity = Utils.findRequiredViewAsType(source, R.id.person_city, "field 'personCity'", TextView.class);
    target.receiverGoodsAddress = Utils.findRequiredViewAsType(source, R.id.receiver_goods_address, "field 'receiverGoodsAddress'", TextView.class);
    target.relaName = Utils.findRequiredViewAsType(source, R.id.rela_name, "field 'relaName'", TextView.class);
    target.relaNameRela = Utils.findRequiredViewAsType(source, R.id.rela_name_rela, "field 'relaNameRela'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A null target means unbind already ran, so calling it twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.userImg = null;
    target.changeHeadImgRela = null;
    target.nickNameRela = null;
    target.personSexRela = null;
    target.cityRela = null;
    target.receiverGoodsRela = null;
    target.myWxQrRela = null;
    target.userName = null;
    target.personSex = null;
    target.personCity = null;
    target.receiverGoodsAddress = null;
    target.relaName = null;
    target.relaNameRela = null;
  }
}
