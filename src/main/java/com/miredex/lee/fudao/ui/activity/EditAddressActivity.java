/*
 * Screen that creates a new receiver address or edits an existing one, then posts it to the
 * server. initView fills the fields from a UserAddressModel passed under EDIT_ADDRESS when one is
 * present, and sets up the region picker. initListener wires the clicks and writes the picker's
 * selection into the region text. Save runs beforeAddAddress, which checks name, phone, region and
 * detail in that order and stops at the first failure. It then sends the add request when no model
 * was passed and the update request otherwise; each request shows a progress dialog that its
 * callbacks dismiss, and success sets RESULT_OK and closes the screen.
 */
package com.miredex.lee.fudao.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.user.UserAddressModel;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes a serializable UserAddressModel; its presence
     * switches the screen from adding to updating.
     */
    public static final String EDIT_ADDRESS = "address_edit";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.receiver_person_name)
    EditText receiverPersonName;
    @BindView(R.id.receiver_person_tele)
    EditText receiverPersonTele;
    @BindView(R.id.receiver_person_add)
    TextView receiverPersonAdd;
    @BindView(R.id.receiver_person_add_detail)
    EditText receiverPersonAddDetail;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.normal_address)
    LinearLayout normalAddress;
    @BindView(R.id.save)
    TextView save;
    /**
     * Default-address flag, sent as "1" or "0". It starts false for a new address, is loaded from
     * the model when editing, and flips on each tap of the default row.
     */
    private boolean isDefault = false;
    @BindView(R.id.select_img)
    ImageView selectImg;
    /**
     * Address being edited, or null when adding; beforeAddAddress picks the request by this null
     * check, and the update request reads its id.
     */
    private UserAddressModel item;
    /**
     * Region picker; init must give it the activity and setConfig its settings before
     * showCityPicker opens it.
     */
    private CityPickerView cityPickerView = new CityPickerView();

    @Override
    protected void initView() {
        if (getIntent().hasExtra(EDIT_ADDRESS)) {
            item = (UserAddressModel) getIntent().getSerializableExtra(EDIT_ADDRESS);
            receiverPersonName.setText(item.getName());
            receiverPersonTele.setText(item.getMobile());
            receiverPersonAdd.setText(item.getArea());
            receiverPersonAddDetail.setText(item.getAddress());
            // Only a stored value of 1 loads as default; any other value, such as 0 or 2, loads as
            // not default.
            isDefault = item.getIsDefault() == 1 ? true : false;
            selectImg.setImageResource(isDefault ? R.mipmap.selected : R.mipmap.select);
        }
        // Fetched here so hideSoftKeyBroad normally finds the manager already set.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // init binds the picker to this activity, and the builder below sets the province and city
        // the picker starts on.
        cityPickerView.init(this);
        //配置
        CityConfig cityConfig = new CityConfig.Builder()
                .province("北京市")
                .city("北京市")
                .build();

        cityPickerView.setConfig(cityConfig);
        title.setText(R.string.edit_receiver_address);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        receiverPersonAdd.setOnClickListener(this);
        normalAddress.setOnClickListener(this);
        save.setOnClickListener(this);
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                StringBuilder stringBuilder = new StringBuilder();
                if (province != null)
                    stringBuilder.append(province.getName());
                if (city != null)
                    stringBuilder.append(city.getName());
                if (district != null)
                    stringBuilder.append(district.getName());

                receiverPersonAdd.setText(stringBuilder.toString());
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.receiver_person_add:
                // The keyboard is hidden first so it does not cover the picker opened next.
                hideSoftKeyBroad(receiverPersonAdd);
                cityPickerView.showCityPicker();
                break;
            case R.id.normal_address:
                // Only the flag and the check image change here; nothing is sent until save.
                isDefault = !isDefault;
                if (isDefault) {
                    selectImg.setImageResource(R.mipmap.selected);
                } else {
                    selectImg.setImageResource(R.mipmap.select);
                }
                break;
            case R.id.save:
                beforeAddAddress();
                break;

        }
    }

    /**
     * Validates the form in screen order and stops at the first problem, moving focus or opening
     * the picker and showing a toast. Name and phone are trimmed before the checks, but region and
     * detail are read untrimmed, so a detail of only spaces passes. Whether the phone is
     * acceptable is decided by AppUtils.notPhone.
     */
    private void beforeAddAddress() {
        String s_rcName = receiverPersonName.getText().toString().trim();
        if (TextUtils.isEmpty(s_rcName)) {
            receiverPersonName.requestFocus();
            ToastUtils.showShort(getApplicationContext(), "请输入收货人姓名");
            return;
        }
        String s_phone = receiverPersonTele.getText().toString().trim();
        if (AppUtils.notPhone(s_phone)) {
            receiverPersonTele.requestFocus();
            ToastUtils.showShort(getApplicationContext(), R.string.plz_input_11_tele);
            return;
        }
        String s_add_part = receiverPersonAdd.getText().toString();
        if (TextUtils.isEmpty(s_add_part)) {
            // The isShow check keeps a repeated tap on save from opening the picker again while it
            // is already showing.
            if (!cityPickerView.isShow()) {
                hideSoftKeyBroad(receiverPersonAdd);
                cityPickerView.showCityPicker();
            }
            ToastUtils.showShort(getApplicationContext(), "请选择收货人地区");
            return;
        }
        String s_add_detail = receiverPersonAddDetail.getText().toString();
        if (TextUtils.isEmpty(s_add_detail)) {
            receiverPersonAddDetail.requestFocus();
            ToastUtils.showShort(getApplicationContext(), "请输入收货人详细地址");
            return;
        }
        // With no model passed in, a new address is added; otherwise the existing one is updated
        // by its id.
        if (item == null) {
            requestAddAddress(s_rcName, s_phone, s_add_detail, s_add_part, isDefault ? "1" : "0");
        } else {
            requestUpdateAddress(s_rcName, s_phone, s_add_detail, s_add_part, isDefault ? "1" : "0");
        }
    }

    /**
     * 添加收货地址
     */
    private void requestAddAddress(String s_rcName, String s_phone, String s_add_detail, String s_add_part, String def) {
        // Posts the five fields with the stored login token. Only success closes the screen; every
        // failure callback dismisses the dialog and leaves the form filled in for another try. A
        // toast appears only for server error codes and error models.
        showProgressDialog("正在保存");
        String token = SharedPreferencesUtils.getToken(getApplicationContext());
        Map<String, String> params = new HashMap<>();
        params.put("name", s_rcName);
        params.put("mobile", s_phone);
        params.put("address", s_add_detail);
        params.put("area", s_add_part);
        params.put("isDefault", def);

        OkHttpUtils.getInstance().sendPost(params, "https://api.app.example/address/add", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // RESULT_OK is set before finish so the calling screen receives it.
                setResult(RESULT_OK);
                ToastUtils.showShort(getApplicationContext(), getString(R.string.add_address_success));
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String errorCode, String message) {
                ToastUtils.showShort(getApplicationContext(), message);
                dismissProgressDialog();
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                dismissProgressDialog();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());
            }
        });
    }

    /**
     * 修改收货地址
     */
    private void requestUpdateAddress(String s_rcName, String s_phone, String s_add_detail, String s_add_part, String def) {
        // Works like requestAddAddress but also sends the edited address's id and shows a
        // different success message; item is non-null here because beforeAddAddress calls this
        // only in that case.
        showProgressDialog("正在更新");
        String token = SharedPreferencesUtils.getToken(getApplicationContext());
        Map<String, String> params = new HashMap<>();
        // The numeric id is turned into a string by concatenation, because params holds only
        // strings.
        params.put("id", item.getId() + "");

        params.put("name", s_rcName);
        params.put("mobile", s_phone);
        params.put("address", s_add_detail);
        params.put("area", s_add_part);
        params.put("isDefault", def);

        OkHttpUtils.getInstance().sendPost(params, "https://api.app.example/address/update", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                setResult(RESULT_OK);
                ToastUtils.showShort(getApplicationContext(), getString(R.string.edit_success));
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String errorCode, String message) {
                ToastUtils.showShort(getApplicationContext(), message);
                dismissProgressDialog();
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                dismissProgressDialog();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());
            }
        });
    }

    /**
     * Input method service, fetched in initView or on first use by hideSoftKeyBroad.
     */
    private InputMethodManager inputMethodManager;

    /**
     * 隐藏输入法
     */
    public void hideSoftKeyBroad(View view) {
        // Both branches hide the keyboard for the given view's window; the first also fetches the
        // manager while it is still null.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
