/*
 * Shows the second screen of a certification appeal: the masked real name, nickname and mobile
 * number passed in by its caller. It then hands the appeal id, name and ID number on to
 * CertificationAppealThreeActivity. Data arrives only through Intent extras, and initView copies
 * them into fields that onClick forwards later. When the next screen returns RESULT_OK, this
 * screen reports the same result to its own caller and finishes, so a successful end closes the
 * flow step by step.
 */
package com.miredex.lee.fudao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;

public class CertificationAppealTwoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.tvAppealName)
    TextView tvAppealName;
    @BindView(R.id.tvAppealNickname)
    TextView tvAppealNickname;
    @BindView(R.id.tvAppealPhone)
    TextView tvAppealPhone;
    @BindView(R.id.butAppealNext)
    Button butAppealNext;

    /**
     * Used to launch the next step and to recognise its reply in onActivityResult.
     */
    public static final int APPEAL_BANK_REQUEST_CODE = 20000;
    /**
     * Read from the launching Intent in initView and forwarded unchanged to the next step.
     */
    private String appeal_id;
    private String appealName;
    private String idcard_no;

    @Override
    protected void initView() {
        title.setText(R.string.certification_title);
        appeal_id = getIntent().getStringExtra("appeal_id");
        // The nickname and mobile number are only displayed and are not passed on.
        String nickName = getIntent().getStringExtra("nickName");
        String userMobile = getIntent().getStringExtra("userMobile");
        appealName = getIntent().getStringExtra("appealName");
        idcard_no = getIntent().getStringExtra("idcard_no");

        tvAppealNickname.setText("昵称:" + nickName);
        tvAppealPhone.setText(userMobile);

        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.c_01aaed));
        // Masks the name to its first and last characters around one asterisk. appealName must be
        // non-null and non-empty, or this line throws. A one-character name such as 张 becomes 张*张.
        String nameStr = "您的身份" + appealName.substring(0, 1) + "*" + appealName.substring(appealName.length() - 1) + "，可以解除实名";
        SpannableStringBuilder nameSSB = new SpannableStringBuilder(nameStr);
        // The span skips the four-character prefix and the seven-character suffix, so only the
        // masked name is coloured. For 张三丰 the text is 您的身份张*丰，可以解除实名, which has length 14, so
        // indices 4 to 7 cover 张*丰.
        nameSSB.setSpan(greenSpan, 4, nameStr.length() - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAppealName.setText(nameSSB);
    }

    @Override
    protected void initListener() {
        butAppealNext.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification_appeal_two;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.butAppealNext:
                Intent data = new Intent(CertificationAppealTwoActivity.this, CertificationAppealThreeActivity.class);
                data.putExtra("appeal_id", appeal_id);
                data.putExtra("appealName", appealName);
                data.putExtra("idcard_no", idcard_no);
                // Started for a result so that success in the next step can also close this screen
                // in onActivityResult.
                startActivityForResult(data, APPEAL_BANK_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as RESULT_CANCELED when the user backs out, leaves this screen
        // open.
        if (requestCode == APPEAL_BANK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Passes RESULT_OK on without an Intent, so the caller receives no extra data.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
