/*
 * Wires the views of a SettingActivity to its fields and releases them again. The two-argument
 * constructor finds each view by resource id under a root view, casts it to the field's type and
 * stores it on the activity. unbind clears those same fields and the stored target, so each
 * binding is meant to be unbound exactly once. The one-argument constructor binds against the
 * activity window's decor view.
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

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set by the constructor and nulled by unbind, which uses that null to
     * detect a second unbind.
     */
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the whole window's decor view as root so any id in the activity's content can be
        // found; the window must already have its content set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent under source or the view is of
        // another type, so the layout must contain every one of these ids with matching view
        // classes.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.userTelephone = Utils.findRequiredViewAsType(source, R.id.user_telephone, "field 'userTelephone'", TextView.class);
        target.changeBindTeleRela = Utils.findRequiredViewAsType(source, R.id.change_bind_tele_rela, "field 'changeBindTeleRela'", RelativeLayout.class);
        target.changeBindTeleTv = Utils.findRequiredViewAsType(source, R.id.change_bind_tele_tv, "field 'changeBindTeleTv'", TextView.class);
        target.serviceTele = Utils.findRequiredViewAsType(source, R.id.service_tele, "field 'serviceTele'", TextView.class);
        target.serviceTeleRela = Utils.findRequiredViewAsType(source, R.id.service_tele_rela, "field 'serviceTeleRela'", RelativeLayout.class);
        target.setLoginPasswordRela = Utils.findRequiredViewAsType(source, R.id.set_login_password_rela, "field 'setLoginPasswordRela'", RelativeLayout.class);
        target.changePayPasswordRela = Utils.findRequiredViewAsType(source, R.id.change_pay_password_rela, "field 'changePayPasswordRela'", RelativeLayout.class);
        target.aboutUsRela = Utils.findRequiredViewAsType(source, R.id.about_us_rela, "field 'aboutUsRela'", RelativeLayout.class);
        target.logOutBtn = Utils.findRequiredViewAsType(source, R.id.log_out_btn, "field 'logOutBtn'", Button.class);
        target.wechatId = Utils.findRequiredViewAsType(source, R.id.wechat_id, "field 'wechatId'", TextView.class);
        target.bindWechatPay = Utils.findRequiredViewAsType(source, R.id.bind_wechat_pay, "field 'bindWechatPay'", RelativeLayout.class);
        target.alipayId = Utils.findRequiredViewAsType(source, R.id.alipay_id, "field 'alipayId'", TextView.class);
        target.bindAlipayRela = Utils.findRequiredViewAsType(source, R.id.bind_alipay_rela, "field 'bindAlipayRela'", RelativeLayout.class);
        target.payPassSet = Utils.findRequiredViewAsType(source, R.id.pay_pass_set, "field 'payPassSet'", TextView.class);
        // The id and field names differ here and on the next line: check_update and rating_app
        // fill checkUpdateRela and ratingAppRela.
        target.checkUpdateRela = Utils.findRequiredViewAsType(source, R.id.check_update, "field 'checkUpdateRela'", RelativeLayout.class);
        target.ratingAppRela = Utils.findRequiredViewAsType(source, R.id.rating_app, "field 'ratingAppRela'", RelativeLayout.class);
        target.changeLoginPasswordRela = Utils.findRequiredViewAsType(source, R.id.change_login_password_rela, "field 'changeLoginPasswordRela'", RelativeLayout.class);
        target.rlCertification = Utils.findRequiredViewAsType(source, R.id.rlCertification, "field 'rlCertification'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first one cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the views be collected with the activity; any later read of
        // these fields sees null and must check for it.
        target.back = null;
        target.title = null;
        target.rightTitle = null;
        target.userTelephone = null;
        target.changeBindTeleRela = null;
        target.changeBindTeleTv = null;
        target.serviceTele = null;
        target.serviceTeleRela = null;
        target.setLoginPasswordRela = null;
        target.changePayPasswordRela = null;
        target.aboutUsRela = null;
        target.logOutBtn = null;
        target.wechatId = null;
        target.bindWechatPay = null;
        target.alipayId = null;
        target.bindAlipayRela = null;
        target.payPassSet = null;
        target.checkUpdateRela = null;
        target.ratingAppRela = null;
        target.changeLoginPasswordRela = null;
        target.rlCertification = null;
    }
}
