/*
 * Shows one student's profile and earnings. The student object arrives as a Serializable extra
 * under STUDENT_DETAIL and fills the header fields right away. Then a GET by the student's id
 * fills the promoter counts and the three money amounts.
 */
package com.miredex.lee.fudao.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.student.MyStudentListItemDataModel;
import com.miredex.lee.fudao.model.student.StudentDetailDataModel;
import com.miredex.lee.fudao.model.student.StudentDetailModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; the value must be a MyStudentListItemDataModel or the activity closes on
     * start.
     */
    public static final String STUDENT_DETAIL = "STUDENT_DETAIL";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.wechat_name)
    TextView wechatName;
    @BindView(R.id.user_telephone)
    TextView userTelephone;
    @BindView(R.id.level_one_num)
    TextView levelOneNum;
    @BindView(R.id.level_two_num)
    TextView levelTwoNum;
    @BindView(R.id.cash_commission_money)
    TextView cashCommissionMoney;
    @BindView(R.id.invite_code_money)
    TextView inviteCodeMoney;
    @BindView(R.id.all_money)
    TextView allMoney;
    /**
     * Source of the header fields and of the id used in the detail request URL.
     */
    private MyStudentListItemDataModel item;


    @Override
    public int getLayoutId() {
        return R.layout.activity_student_detail;
    }

    @Override
    protected void initView() {
        item = (MyStudentListItemDataModel) getIntent().getSerializableExtra(STUDENT_DETAIL);
        // With no student passed there is nothing to show or request, so the activity closes
        // before touching any views.
        if (item == null) {
            finish();
            return;
        }
        // An empty image URL leaves the layout's default avatar in place.
        if (!TextUtils.isEmpty(item.getWechatImg())) {
            GlideUtils.loadImage(this, item.getWechatImg(), headImg);
        }
        // An empty name falls back to the generic student_detail title string.
        if (!TextUtils.isEmpty(item.getName())) {
            title.setText(item.getName());
        } else {
            title.setText(R.string.student_detail);
        }
        // Empty WeChat name and phone are shown as "无", so the fields are never blank.
        if (TextUtils.isEmpty(item.getWechatName())){
            wechatName.setText("无");
        }else{
            wechatName.setText(item.getWechatName());
        }
        if (TextUtils.isEmpty(item.getUserMobile())){
            userTelephone.setText("手机号码:无");
        }else{
            userTelephone.setText("手机号码:"+item.getUserMobile());
        }
        requestStudentDetail();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void requestStudentDetail() {
        // The token is read from SharedPreferencesUtils, not UserInfoManager as the other screens
        // in this package do.
        String token = SharedPreferencesUtils.getToken(this);
        // The student's id is appended to the path as-is, so a null id is sent as the text "null".
        OkHttpUtils.getInstance().sendGet(null, "https://api.tutoring.example/user/mystudents/"+item.getId(), token, new XCallBack<StudentDetailModel>() {
            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(StudentDetailActivity.this,msg);
            }

            @Override
            public void onAuthFailure(StudentDetailModel studentDetailModel) {
                ToastUtils.showShort(StudentDetailActivity.this,studentDetailModel.getMsg());
            }

            @Override
            public void onSuccess(StudentDetailModel studentDetailModel) {
                StudentDetailDataModel detailDataModel = studentDetailModel.getData();
                // Counts are shown with a 人 suffix; for example, 3 first-level promoters shows as
                // "3人".
                levelOneNum.setText(detailDataModel.getFirstLevelPromoters()+"人");
                levelTwoNum.setText(detailDataModel.getTwoLevelPromoters()+"人");
                // A null amount shows "0.00元"; a non-null one is shown as its toString value
                // followed by 元, with no rounding or padding.
                allMoney.setText(detailDataModel.getAmount() == null ? "0.00元" : detailDataModel.getAmount() + "元");
                cashCommissionMoney.setText(detailDataModel.getCashAmount() == null ? "0.00元" : detailDataModel.getCashAmount() + "元");
                inviteCodeMoney.setText(detailDataModel.getCouponAmount() == null ? "0.00元" : detailDataModel.getCouponAmount() + "元");
            }

            @Override
            public void onError(ErrorModel errorModel) {

            }
        });
    }
}
