/*
 * Lets the user change one profile text value (real name, nickname, WeChat id or Alipay account),
 * chosen by the integer EDIT_NAME extra and prefilled from the NAME extra. initView sets the title
 * and label from that type. initListener wires the back, clear and save views and shows the clear
 * icon only while the field has text. Saving trims the input and refuses an empty value.
 * requestData then posts the value under a type-specific key with the stored token. On success the
 * same field is written into the user model held by UserInfoManager, RESULT_OK is set and the
 * screen closes.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

//用于编辑和调整名字的Activity
public class EditNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.name)
    TextView name;//表名是修改那个操作
    @BindView(R.id.clear)
    ImageView clearIV;
    @BindView(R.id.user_name)
    EditText userName_ET;
    @BindView(R.id.nick_name_rela)
    RelativeLayout nickNameRela;
    @BindView(R.id.deter_edit)
    TextView deterEdit;//保存修改的按钮

    /**
     * Set from the EDIT_NAME extra: 1 is real name, 2 nickname, 3 WeChat and 4 Alipay. 0 is the
     * default when the extra is missing. initView, requestData and onSuccess all branch on it, so
     * a new type needs a case in each of them.
     */
    private int edid_type = 0;//编辑或修改的类型

    /**
     * Intent extra keys that callers use to pass the edit type and the current value.
     */
    public static final String EDIT_NAME = "EDIT_NAME";
    public static final String NAME = "NAME";
    private String username;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    protected void initView() {
        edid_type = getIntent().getIntExtra(EDIT_NAME, 0);//获取用户修改类型
        username = getIntent().getStringExtra(NAME);//获取用户名字
        // finish() does not return from this method, so for type 0 the prefill at the end still
        // runs.
        if (edid_type == 0) finish();
        else if (edid_type == 1) {
            title.setText("修改真实姓名");
            name.setText("真实姓名");
        } else if (edid_type == 2) {
            title.setText("修改昵称");
            name.setText("昵称");
        }else if (edid_type == 3){
            title.setText(R.string.bind_wechat);
            name.setText("微信");
        }else if (edid_type == 4){
            title.setText(R.string.bind_alipay);
            name.setText("支付宝");
        }
        // Values other than 1 to 4 keep the layout's own title and label text. An empty or missing
        // NAME extra leaves the field blank.
        if (!TextUtils.isEmpty(username)) userName_ET.setText(username);//显示用户名字
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        deterEdit.setOnClickListener(this);
        clearIV.setOnClickListener(this);
        userName_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入框为空时隐藏清除按钮，否则显示
                if(TextUtils.isEmpty(userName_ET.getText().toString()))
                    clearIV.setVisibility(View.GONE);
                else
                    clearIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击了返回按钮
            case R.id.back:
                finish();
                break;
            case R.id.clear://点击了清除输入内容的X
                userName_ET.setText("");
                break;
            //点击了保存按钮
            case R.id.deter_edit:
                //如果名字输入框为空，则提示用户不能为空
                if(TextUtils.isEmpty(userName_ET.getText().toString().trim())){
                    userName_ET.requestFocus();
                    ToastUtils.showShort(getApplicationContext(), "请输入姓名或昵称!");
                }else {//姓名或昵称不为空的情况下，发送请求
                    // Every callback in requestData dismisses this dialog, so any new outcome must
                    // also call dismissProgressDialog.
                    showProgressDialog("");
                    requestData();
                }
                break;
        }
    }

    /**
     * Reads and trims the field again at send time, so the value sent and later cached is the one
     * that passed the empty check. Only one key goes into the map, chosen by edid_type: type 2
     * with " abc " sends name=abc. The map is posted with the token from SharedPreferencesUtils.
     */
    private void requestData() {
        String editname = userName_ET.getText().toString().trim();
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        if (edid_type == 1) {
            map.put("realName", editname);
        } else if (edid_type == 2) {
            map.put("name", editname);
        }else if (edid_type == 3) {
            map.put("wechatId", editname);
        }else if (edid_type == 4) {
            map.put("alipay", editname);
        }

        OkHttpUtils.getInstance().sendPost(map, "https://api.edu-platform.example/user/patch", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel data) {
                dismissProgressDialog();
                // Writes the changed value into the cached user model, so screens that read
                // UserInfoManager see it without reloading.
                if (edid_type == 1) {
                    UserInfoManager.getInstance().getUserDataModel().setRealName(editname);
                } else if (edid_type == 2) {
                    UserInfoManager.getInstance().getUserDataModel().setName(editname);
                }else if (edid_type == 3) {
                    UserInfoManager.getInstance().getUserDataModel().setWechatName(editname);
                }else if (edid_type == 4) {
                    UserInfoManager.getInstance().getUserDataModel().setAlipay(editname);
                    // After an Alipay update, when getIsPayment() is anything but 1, the
                    // pay-password screen is started with request code 10111.
                    if (UserInfoManager.getInstance().getUserDataModel().getIsPayment() != 1) {
                        Intent intent = new Intent(getApplicationContext(),SetChangePayPassActivity.class);
                        startActivityForResult(intent, 10111);
                    }
                }
                // RESULT_OK tells a caller that started this screen for a result that the value
                // changed. The failure paths set no result.
                setResult(RESULT_OK);
                ToastUtils.showLong(getApplicationContext(), "修改成功");
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                // The failure callbacks only close the dialog and, apart from this one, show the
                // returned message. The screen stays open so the user can try again.
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
                ToastUtils.showLong(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(BaseModel baseModel) {
                dismissProgressDialog();
                ToastUtils.showLong(getApplicationContext(), baseModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                ToastUtils.showLong(getApplicationContext(), errorModel.getMessage());
            }
        });
    }
}
