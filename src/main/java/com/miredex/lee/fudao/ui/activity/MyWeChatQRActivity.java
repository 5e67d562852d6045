/*
 * Shows the user's stored WeChat QR image and lets them replace it with a picked, compressed and
 * uploaded image. Tapping the change button runs startChooseImg, which needs storage permission;
 * if permission is missing it requests it with code 888, and onRequestPermissionsResult retries.
 * The selector returns through onActivityResult under CHOOSE_IMG, Luban compresses the image into
 * the app cache, requestFileUpload sends the file, and requestWechatIdUrl saves the returned URL
 * to the user profile. One progress dialog stays open from compression until the last callback of
 * that chain. The new image is previewed at once, and on most failures restoreSavedImage shows the
 * stored URL again.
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
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.other.FileUpLoadModel;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.PermissionUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyWeChatQRActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the image selector; onActivityResult only acts on results that carry it.
     */
    public static final int CHOOSE_IMG = 10000;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.wechat_img)
    ImageView wechatImg;
    @BindView(R.id.change_qr_code)
    TextView changeQrCode;
    /**
     * Cleared before each pick and passed to the selector as its preselection, then replaced by
     * the list the selector returns.
     */
    private ArrayList<String> imgPaths;
    /**
     * Records whether camera permission was already granted when the view was set up.
     */
    private boolean openCamera = false;

    @Override
    protected void initView()
    {
        title.setText(R.string.my_wechat_qr_code);
        // Read from the in-memory user model; when it is empty, no image is loaded and the button
        // label switches to its upload wording.
        String wechatUrl = UserInfoManager.getInstance().getUserDataModel().getWechatIdUrl();
        if (!TextUtils.isEmpty(wechatUrl)) {
            GlideUtils.loadImageCropByViewWidth(this, wechatUrl, wechatImg);
        } else {
            changeQrCode.setText("  上传二维码");
        }

        imgPaths = new ArrayList<>();
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            openCamera = false;
        } else {
            openCamera = true;
        }

    }

    @Override
    protected void initListener()
    {
        back.setOnClickListener(this);
        changeQrCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.change_qr_code:
                // Clearing first means the selector opens with nothing preselected.
                imgPaths.clear();
                startChooseImg();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data)
    {
        // Cancelled or foreign results are ignored, so the current image stays on screen.
        if (requestCode == CHOOSE_IMG && resultCode == RESULT_OK) {
            imgPaths = data.getStringArrayListExtra("select_result");
            // The selector is limited to one image, so only the first path is used.
            String imgpath = imgPaths.get(0);
            // The preview is shown before the upload; the stored URL is only changed after the
            // profile update succeeds, which lets restoreSavedImage undo this on failure.
            GlideUtils.loadImageCropByViewWidth(this, imgPaths.get(0), wechatImg);
            showProgressDialog(getString(R.string.file_uploading));
            // ignoreBy(100) is Luban's size threshold in KB. The predicate returns false for empty
            // paths and any path ending in .gif in any case, e.g. "a.GIF", so those files are not
            // compressed.
            Luban.with(getApplicationContext()).load(imgpath).ignoreBy(100).setTargetDir(MyApplication.getCachePath()).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                }
            }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart()
                {
                }

                @Override
                public void onSuccess(File file)
                {
                    // The dialog stays open; the compressed file's path goes straight into the
                    // upload request.
                    requestFileUpload(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable e)
                {
                    // Compression failure ends the flow here, with no upload attempted.
                    dismissProgressDialog();
                    LogUtils.e(e.getMessage());
                    ToastUtils.showShort(getApplicationContext(), "图片不存在或不支持的上传格式,请重新选择图片!");
                }
            }).launch();
        }
    }

    /**
     * 图片上传
     */
    private void requestFileUpload(final String path)
    {

        String token = SharedPreferencesUtils.getToken(this);
        // The file is always sent as image/png. On success the server's data field holds the new
        // image URL, which is chained into the profile update.
        OkHttpUtils.getInstance().fileUpload("image/png", path, token, new XCallBack<FileUpLoadModel>() {
            @Override
            public void onSuccess(FileUpLoadModel uploadModel)
            {
                String imageUrl = uploadModel.getData();
                requestWechatIdUrl(imageUrl);
            }

            @Override
            public void onFailed(Throwable e)
            {
                // Network and status-code failures close the dialog, restore the saved image and
                // show a message.
                dismissProgressDialog();
                LogUtils.e(e.getMessage());
                restoreSavedImage();
                ToastUtils.showShort(getApplicationContext(), "上传失败,请重试");
            }

            @Override
            public void onFailedCode(String code, String message)
            {
                // Uses the server's message when present, otherwise the generic retry text.
                dismissProgressDialog();
                restoreSavedImage();
                ToastUtils.showShort(getApplicationContext(), TextUtils.isEmpty(message) ? "上传失败,请重试" : message);
            }

            @Override
            public void onAuthFailure(FileUpLoadModel uploadModel)
            {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), uploadModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel)
            {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());
            }
        });

    }

    /**
     * Posts the uploaded image URL as wxUrl to the user profile endpoint. Only its success branch
     * writes the URL into the user model, which initView and restoreSavedImage read.
     */
    private void requestWechatIdUrl(final String imgurl)
    {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> params = new HashMap<>();
        params.put("wxUrl", imgurl);
        OkHttpUtils.getInstance().sendPost(params, "https://api.tutorhub.example/user/patch", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel respon)
            {
                // Once stored here, any later failed replacement restores this new URL instead of
                // the old one.
                UserInfoManager.getInstance().getUserDataModel().setWechatIdUrl(imgurl);
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "上传成功");
            }

            @Override
            public void onFailed(Throwable e)
            {
                dismissProgressDialog();
                restoreSavedImage();
            }

            @Override
            public void onFailedCode(String code, String message)
            {
                dismissProgressDialog();
                restoreSavedImage();
                ToastUtils.showShort(getApplicationContext(), TextUtils.isEmpty(message) ? "上传失败,请重试" : message);
            }

            @Override
            public void onAuthFailure(BaseModel error)
            {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), error.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel)
            {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());
            }
        });
    }

    /**
     * Shows the stored URL again, or clears the view when none is stored, so a failed first upload
     * leaves the image blank.
     */
    private void restoreSavedImage()
    {
        String wechatUrl = UserInfoManager.getInstance().getUserDataModel().getWechatIdUrl();
        if (!TextUtils.isEmpty(wechatUrl)) {
            GlideUtils.loadImageCropByViewWidth(this, wechatUrl, wechatImg);
        } else {
            wechatImg.setImageDrawable(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // 888 is the code used by requestPermisson; a grant reopens the selector so the user does
        // not have to tap again.
        if (requestCode == 888) {
            // An empty result array comes from an interrupted request and is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startChooseImg();
            } else {
                ToastUtils.showLong(this, "无法打开相册,请在设置中打开存储权限！");
            }
        }
    }

    /**
     * 选择图片
     */
    private void startChooseImg()
    {
        // The permission is checked on every pick. The selector hides its camera, allows one image
        // in single mode, and a SecurityException at launch is turned into the same toast as a
        // denial.
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                MultiImageSelector.create(this).showCamera(false).count(1).single().origin(imgPaths).start(this, CHOOSE_IMG);
            } catch (SecurityException e) {
                ToastUtils.showLong(this, "无法打开相册,请在设置中打开存储权限！");
            }

        } else {
            requestPermisson();
        }
    }

    /**
     * 获取权限
     */
    private void requestPermisson()
    {
        PermissionUtils.requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 888);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_my_wechat_qr_code;
    }
}
