/*
 * Shows and edits the signed-in user's profile, reading the avatar, sex, city and names from the
 * cached model in UserInfoManager and saving changes by POSTing to the user patch endpoint through
 * requestData. Picking a sex in the dialog or a city in the wheel picker saves right away with no
 * image. Changing the avatar runs as a chain: storage permission check, single-image selector,
 * onActivityResult, Luban compression, requestFileUpload, then requestData with the uploaded image
 * reference. Nickname, real name, addresses and the QR code are handled by other activities, and
 * onResume rereads the names when the user comes back. The progress dialog opened before
 * compression is closed by whichever callback ends that chain.
 */
package com.miredex.lee.fudao.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.other.FileUpLoadModel;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.PermissionUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;

    @BindView(R.id.user_img)
    CircleImageView userImg;

    @BindView(R.id.change_head_img_rela)
    RelativeLayout changeHeadImgRela;

    @BindView(R.id.nick_name_rela)
    RelativeLayout nickNameRela;

    @BindView(R.id.person_sex_rela)
    RelativeLayout personSexRela;

    @BindView(R.id.city_rela)
    RelativeLayout cityRela;

    @BindView(R.id.receiver_goods_rela)
    RelativeLayout receiverGoodsRela;

    @BindView(R.id.my_wx_qr_rela)
    RelativeLayout myWxQrRela;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.person_sex)
    TextView personSex;

    @BindView(R.id.person_city)
    TextView personCity;

    @BindView(R.id.receiver_goods_address)
    TextView receiverGoodsAddress;
    @BindView(R.id.rela_name)
    TextView relaName;
    @BindView(R.id.rela_name_rela)
    RelativeLayout relaNameRela;


    /**
     * Built in initView; each of its two buttons closes it, sets sex_type and saves at once.
     */
    private CustomDialog sexDialog;

    /**
     * Configured in initView to show only province and city wheels; a selection saves the city at
     * once.
     */
    private CityPickerView cityPickerView = new CityPickerView();

    /**
     * Set in initView from whether the camera permission is already granted.
     */
    private boolean openCamera = false;

    /**
     * 0 means no sex chosen, 1 is man and 2 is woman, matching the dialog buttons and the labels
     * set in initView; requestData leaves "sex" out of the request while it is 0.
     */
    private int sex_type = 0;

    /**
     * Passed to the selector as the preselected list, then replaced by the selector's result; the
     * avatar click clears it so each pick starts with nothing preselected.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();

    /**
     * Compressed copy made for the last avatar upload; null when the picked file went up as it is.
     */
    private String compressedImgPath;


    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initView() {
        title.setText(R.string.change_person_info);
        // The picker is initialised with this activity before its config and listener are set.
        cityPickerView.init(this);
        CityConfig.Builder builder = new CityConfig.Builder();
        builder.districtCyclic(false);

        // PRO_CITY limits the picker to province and city, so the district argument to onSelected
        // is not used.
        builder.setCityWheelType(CityConfig.WheelType.PRO_CITY);
        cityPickerView.setConfig(builder.build());


        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Only the city name is shown and sent; a null city leaves the label and the
                // server unchanged.
                if (city != null) {
                    personCity.setText(city.getName());
                    // A null path saves city and sex without touching the avatar.
                    requestData(null);
                }

            }
        });


        sexDialog = new CustomDialog.Builder(this)
                .style(R.style.Dialog)
                .view(R.layout.dialog_choose_user_sex)
                .addViewOnclick(R.id.man, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sexDialog.dismiss();
                        // sex_type is set before requestData because requestData reads the field,
                        // not an argument.
                        sex_type = 1;
                        personSex.setText(R.string.man);
                        requestData(null);
                    }
                })
                .addViewOnclick(R.id.women, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sexDialog.dismiss();
                        sex_type = 2;
                        personSex.setText(R.string.woman);
                        requestData(null);
                    }
                })
                .build();

        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera = true;
        } else {
            openCamera = false;
        }

        String url = UserInfoManager.getInstance().getUserDataModel().getWechatImg();

        // A cached value of 0 leaves the sex label as the layout defines it.
        sex_type = UserInfoManager.getInstance().getUserDataModel().getSex();
        String city = UserInfoManager.getInstance().getUserDataModel().getCity();
        if (!TextUtils.isEmpty(city)) {
            personCity.setText(city);
        }

        if (sex_type == 1) {
            personSex.setText(R.string.man);
        } else if (sex_type == 2) {
            personSex.setText(R.string.woman);
        }

        // With no stored avatar URL the bundled default head image is shown.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadImage(this, url, userImg);
        } else {
            userImg.setImageResource(R.mipmap.head_img);
        }

    }

    /**
     * Names are reread on every resume so edits made in EditNameActivity show up on return; an
     * empty nickname clears the label, while an empty real name keeps whatever the label already
     * holds.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String wx_name = UserInfoManager.getInstance().getUserDataModel().getName();
        String real_name = UserInfoManager.getInstance().getUserDataModel().getRealName();

        if (TextUtils.isEmpty(wx_name)) {
            userName.setText("");
        } else {
            userName.setText(wx_name);
        }

        if (!TextUtils.isEmpty(real_name)) {
            relaName.setText(real_name);
        }

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        nickNameRela.setOnClickListener(this);
        personSexRela.setOnClickListener(this);
        cityRela.setOnClickListener(this);
        receiverGoodsRela.setOnClickListener(this);
        myWxQrRela.setOnClickListener(this);
        changeHeadImgRela.setOnClickListener(this);
        relaNameRela.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front and only the branches that open another activity fill it
        // in.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.nick_name_rela:
                intent.setClass(this, EditNameActivity.class);
                // EDIT_NAME tells EditNameActivity which name to edit: 2 for the nickname here, 1
                // for the real name below; NAME carries the label's current text.
                intent.putExtra("EDIT_NAME", 2);
                intent.putExtra("NAME", userName.getText());
                startActivity(intent);
                break;
            case R.id.person_sex_rela:
                // The check keeps a second tap from calling show on a dialog already open.
                if (!sexDialog.isShowing()) {
                    sexDialog.show();
                }
                break;
            case R.id.city_rela:
                cityPickerView.showCityPicker();
                break;
            case R.id.receiver_goods_rela:
                intent.setClass(this, PersonAddressListActivity.class);
                startActivity(intent);
                break;
            case R.id.my_wx_qr_rela:
                intent.setClass(this, MyWeChatQRActivity.class);
                startActivity(intent);
                break;

            case R.id.change_head_img_rela:
                // Clearing before the pick means the selector opens with no earlier image
                // preselected.
                imgPaths.clear();
                startChooseImg();
                break;

            case R.id.rela_name_rela:
                intent.setClass(this, EditNameActivity.class);
                intent.putExtra("EDIT_NAME", 1);
                intent.putExtra("NAME", relaName.getText());
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Builds the patch request from the screen's current state: "city" always, even when empty,
     * "wechatImg" only when imgPath is non-empty, and "sex" only when sex_type is not 0. For
     * example, choosing city X with sex_type 0 sends just {city: X}, and on success only the
     * cached city changes.
     */
    private void requestData(final String imgPath) {
        String token = SharedPreferencesUtils.getToken(this);
        // City and sex are captured as finals so onSuccess caches the values that were sent, not
        // ones changed while the request was in flight.
        final String city = personCity.getText().toString();
        final int sex = sex_type;
        Map<String, String> params = new HashMap<>();
        params.put("city", city);
        if (!TextUtils.isEmpty(imgPath)) {
            params.put("wechatImg", imgPath);
        }

        if (sex_type != 0) {
            params.put("sex", "" + sex_type);
        }

        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/user/patch", token, new XCallBack<BaseModel>() {

            @Override
            public void onSuccess(BaseModel model) {
                // The cached user model is updated so the saved values outlive this screen. Only
                // the avatar flow passes a path.
                UserInfoManager.getInstance().getUserDataModel().setCity(city);
                if (sex != 0) {
                    UserInfoManager.getInstance().getUserDataModel().setSex(sex);
                }
                if (!TextUtils.isEmpty(imgPath)) {
                    GlideUtils.loadImage(PersonInfoActivity.this, imgPath, userImg);
                    UserInfoManager.getInstance().getUserDataModel().setWechatImg(imgPath);
                    // The compressed copy is deleted once the server holds the image;
                    // compressedImgPath is null when the picked file was sent as it is, so the
                    // user's own file is not deleted.
                    if (!TextUtils.isEmpty(compressedImgPath)) {
                        File file = new File(compressedImgPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "保存失败,请重试!");
            }

            @Override
            public void onAuthFailure(BaseModel expectModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "保存失败,请重试!");
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "保存失败,请重试!");
            }
        });
    }

    /**
     * Uploads the file as image/png; on success the server's returned data becomes the wechatImg
     * passed to requestData, so the progress dialog stays open until the patch finishes, and each
     * failure path closes it.
     */
    private void requestFileUpload(final String imgpath) {

        String token = SharedPreferencesUtils.getToken(this);

        OkHttpUtils.getInstance().fileUpload("image/png", imgpath, token, new XCallBack<FileUpLoadModel>() {
            @Override
            public void onSuccess(FileUpLoadModel model) {
                requestData(model.getData());
            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onAuthFailure(FileUpLoadModel expectModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), expectModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Only handles the selector started with request code 10000 when it returns RESULT_OK;
        // since the selector runs in single mode with count 1, the first entry of "select_result"
        // is the picked file.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            imgPaths = data.getStringArrayListExtra("select_result");
            String img = imgPaths.get(0);

            // This dialog stays up through compression, upload and patch, and is closed by the
            // callback that ends the chain.
            showProgressDialog(getString(R.string.file_uploading));
            Luban.with(getApplicationContext())
                    .load(img)
                    .ignoreBy(100)
                    .setTargetDir(MyApplication.getCachePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIFs are not compressed and reach onSuccess as the
                            // picked file.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Luban hands back the picked file itself when it does not compress it.
                            compressedImgPath = file.getAbsolutePath().equals(img) ? null : file.getAbsolutePath();
                            // The compressed copy, or the original when it was skipped, is what
                            // gets uploaded.
                            requestFileUpload(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression error ends the chain here, so the dialog is closed and
                            // no upload starts.
                            dismissProgressDialog();
                            LogUtils.e(e.getMessage());
                            ToastUtils.showShort(getApplicationContext(),"图片不存在或不支持的上传格式,请重新选择图片!");
                        }
                    })
                    .launch();

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 888 matches the code used in requestPermisson; when storage access is granted the pick
        // is retried, and startChooseImg now passes its permission check.
        if (requestCode == 888) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startChooseImg();
            } else {
                ToastUtils.showLong(this,"无法打开相册,请在设置中打开存储权限！");
            }
        }
    }

    private void startChooseImg() {
        // Storage permission is required to browse images; without it the request goes out and the
        // pick resumes from onRequestPermissionsResult.
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Camera off, count 1 and single mode together limit the selector to exactly one
                // gallery image.
                MultiImageSelector multiImageSelector = MultiImageSelector.create(this).showCamera(false).count(1);
                multiImageSelector.single();
                multiImageSelector.origin(imgPaths);
                // Request code 10000 is what onActivityResult checks to recognise this selector's
                // result.
                multiImageSelector.start(this, 10000);
            }catch (java.lang.SecurityException e){
                ToastUtils.showLong(this,"无法打开相册,请在设置中打开存储权限！");
            }

        } else {
            requestPermisson();
        }
    }

    private void requestPermisson() {
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermission(this, permission, 888);
    }
}
