/*
 * Shows the profile of the user who recommended the signed-in user. initView sets the title and
 * fires one GET request. The URL combines a fixed base with the recommender id from
 * UserInfoManager's user model, and the saved token is sent along. On success, each returned field
 * that is non-empty is written into its bound view. Failure codes and auth failures show a toast.
 * Back is the only click that is handled.
 */
package com.miredex.lee.fudao.ui.activity;

import android.arch.lifecycle.Lifecycle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.user.RecommandPersonModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommandPersonActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.user_img)
    CircleImageView userImg;
    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.wechat_name)
    TextView wechatName;
    @BindView(R.id.tele_no)
    TextView teleNo;
    @BindView(R.id.wechat_img)
    ImageView wechatImg;
    @BindView(R.id.wechat_linear)
    LinearLayout wechatLinear;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommand_person;
    }

    @Override
    protected void initView() {
        title.setText(R.string.server_teacher);

        requestRecommenderInfo();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 获取推荐人的用户信息
     */
    private void requestRecommenderInfo() {
        // Read once, before the request, so the same token is used for this call.
        final String token = SharedPreferencesUtils.getToken(this);
        // The recommender id is appended as the last path segment. It must be loaded in
        // UserInfoManager before this screen opens.
        String url = "https://api.app.example/user/getUser/"
                + UserInfoManager.getInstance().getUserDataModel().getRecommendUserid();
        OkHttpUtils.getInstance().sendGet(null, url, token, new XCallBack<RecommandPersonModel>() {
            @Override
            public void onSuccess(RecommandPersonModel result) {
                UserDataModel userDataModel = result.getData();
                if (null != userDataModel) {
                    // The response can arrive after the activity is gone. Views are touched only
                    // while the lifecycle is not DESTROYED.
                    if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                        // Empty values are skipped, so the layout's default text or image stays in
                        // place.
                        if (!TextUtils.isEmpty(userDataModel.getRealName())) {
                            realName.setText(userDataModel.getRealName());
                        }

                        if (!TextUtils.isEmpty(userDataModel.getWechatName())) {
                            wechatName.setText(userDataModel.getWechatName());
                        }

                        if (!TextUtils.isEmpty(userDataModel.getUserMobile())) {
                            teleNo.setText(userDataModel.getUserMobile());
                        }

                        if (!TextUtils.isEmpty(userDataModel.getWechatImg())) {
                            GlideUtils.loadImage(RecommandPersonActivity.this, userDataModel.getWechatImg(), userImg);
                        }

                        if (!TextUtils.isEmpty(userDataModel.getWechatIdUrl())) {
                            GlideUtils.loadImage(RecommandPersonActivity.this, userDataModel.getWechatIdUrl(), wechatImg);
                        } else {
                            // Without an image URL the whole row is hidden instead of leaving an
                            // empty image.
                            wechatLinear.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailedCode(String code, String message) {
                // Shows the server's message for a non-success code.
                ToastUtils.showShort(getApplicationContext(), message);
            }

            @Override
            public void onAuthFailure(RecommandPersonModel result) {
                // Only the response code is shown on an auth failure.
                ToastUtils.showShort(getApplicationContext(), result.getCode());
            }

            @Override
            public void onError(ErrorModel result) {

            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

}
