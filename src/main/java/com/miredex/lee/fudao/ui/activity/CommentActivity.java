/*
 * Lets the user rate and review one order, which arrives as a serializable intent extra. The user
 * gives a star rating, writes up to 300 characters and adds photos one at a time, up to three.
 * Each photo is previewed in the next image slot, compressed with Luban into the app cache folder
 * and uploaded, and the value the server returns goes into uploadPath. Submit requires stars, text
 * and at least one finished upload, then posts the order number, stars, comment and comma-joined
 * image values, and closes the screen on success. Storage permission is requested before the
 * picker opens, and the picker is reopened once it is granted.
 */
package com.miredex.lee.fudao.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.order.UserOrderListItemModel;
import com.miredex.lee.fudao.model.other.FileUpLoadModel;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.PermissionUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.hedgehog.ratingbar.RatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 订单评价
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 操作的订单
     */
    private UserOrderListItemModel orderItem;

    /**
     * These view fields are set and cleared by CommentActivity_ViewBinding, which throws if an id
     * is missing from the layout.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.goods_img)
    ImageView goodsImg;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.comment_et)
    EditText commentEt;
    @BindView(R.id.first_img)
    ImageView firstImg;
    @BindView(R.id.second_img)
    ImageView secondImg;
    @BindView(R.id.thrid_img)
    ImageView thridImg;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.edit_rela)
    RelativeLayout editRela;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.add_pic_linear)
    LinearLayout addPicLinear;
    @BindView(R.id.img_linear)
    LinearLayout imgLinear;

    /**
     * Stays 0 until the rating bar reports a change, and beforeSubmit reads 0 as "no rating
     * given".
     */
    private int starNum = 0;

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult match on to tell their
     * results apart.
     */
    public static final int REQUEST_IMAGE = 999;
    public static final int REQUEST_PERMISSION = 888;
    /**
     * Local paths of the picked photos. The picker also gets this list as its prior selection, and
     * reaching 3 entries hides the add button.
     */
    private ArrayList<String> imgpath = new ArrayList<>();

    /**
     * Counts picks. img_num % 3 chooses which preview slot the next photo goes into.
     */
    int img_num = 0;
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    /**
     * Server-side values of the finished uploads, used for commentPic on submit. A photo whose
     * compression or upload fails is never added here.
     */
    private List<String> uploadPath = new ArrayList<>();

    public static final String COMMENT_ORDER = "COMMENT_ORDER";

    @Override
    protected void initView() {
        title.setText(R.string.comment_to_show_order);
        orderItem = (UserOrderListItemModel) getIntent().getSerializableExtra(COMMENT_ORDER);
        if (orderItem == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(orderItem.getGoodsImg())) {
            GlideUtils.loadImage(this, orderItem.getGoodsImg(), goodsImg);
        }

        // The order of this list is the slot order used by img_num % 3.
        imageViews.add(firstImg);
        imageViews.add(secondImg);
        imageViews.add(thridImg);

        firstImg.setOnClickListener(this);
        secondImg.setOnClickListener(this);
        thridImg.setOnClickListener(this);
        editRela.setOnClickListener(this);

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text longer than 300 characters is cut to its first 300 and written back.
                // setText fires this callback again, now at length 300, so it does not trim twice.
                // For example, pasting 350 characters leaves 300, shows "300/300" and puts the
                // cursor at the end.
                if (charSequence.length() > 300) {
                    charSequence = charSequence.subSequence(0, 300);
                    commentEt.setText(charSequence);
                    commentEt.setSelection(charSequence.length());
                }
                textNum.setText(charSequence.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The float rating is truncated, so for example 3.5 becomes 3, and anything below
                // 1 stays 0 and blocks submission.
                starNum = (int) ratingCount;

            }
        });
        addPicLinear.setOnClickListener(this);
        submit.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit_rela:
                showOrHideInpueKeyWord(true);
                break;
            case R.id.add_pic_linear:
                startChooseImg();
                break;
            case R.id.submit:
                beforeSubmit();
                break;
        }
    }

    /**
     * 提交之前的逻辑判断
     */
    private void beforeSubmit() {
        // Checks run in this order and stop at the first failure, each showing its own toast.
        if (starNum == 0) {
            ToastUtils.showShort(getApplicationContext(), "请给个星吧");
            return;
        }
        String comment = commentEt.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showShort(getApplicationContext(), "请描述下产品怎么样");
            return;
        }
        // Checks uploadPath rather than imgpath, so photos still compressing or uploading, or
        // whose upload failed, do not count.
        if (uploadPath.size() == 0) {
            ToastUtils.showShort(getApplicationContext(), "请上传产品使用图");
            return;
        }
        // Every callback of commentOrder dismisses this dialog.
        showProgressDialog("正在评价");
        commentOrder(starNum, comment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker runs in single mode with a count of 1, so only the first entry of the
            // result is used.
            List<String> resultList = data.getStringArrayListExtra("select_result");

            // Worked example: on the third pick img_num is 2, so 2 % 3 selects thridImg. After
            // that img_num is 3 and imgpath has 3 entries, so the add button is hidden.
            GlideUtils.loadImage(CommentActivity.this, resultList.get(0), imageViews.get(img_num % 3));
            imgpath.add(resultList.get(0));
            img_num++;
            if (imgpath.size() == 3) {
                addPicLinear.setVisibility(View.GONE);
            }
            // ignoreBy(100) tells Luban to leave files of 100 KB or less uncompressed. The filter
            // keeps empty paths and GIFs out of compression.
            Luban.with(getApplicationContext())
                    .load(resultList.get(0))
                    .ignoreBy(100)
                    .setTargetDir(MyApplication.getCachePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The upload starts only after compression has produced its output
                            // file.
                            uploadFile(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The preview and the imgpath entry added above stay in place; only
                            // the upload is skipped.
                            ToastUtils.showShort(getApplicationContext(), "图片不存在或不支持的上传格式,请重新选择图片");
                        }
                    }).launch();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If permission is granted, the picker flow runs again from startChooseImg. If it is
        // denied or the result array is empty, only the toast is shown.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startChooseImg();
            } else {
                ToastUtils.showLong(CommentActivity.this, "无法打开相册,请在设置中打开存储权限");
            }
        }
    }

    /**
     * 打开选择图片界面
     */
    private void startChooseImg() {
        // Without storage permission the picker is not opened at all; the request goes out, and
        // its answer comes back through onRequestPermissionsResult.
        if (PermissionUtils.checkPermission(CommentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                MultiImageSelector selector = MultiImageSelector.create(CommentActivity.this);
                selector.showCamera(true);
                // Allows one photo per pick and offers a camera entry. origin passes the photos
                // already picked to the picker.
                selector.count(1);
                selector.single();
                selector.origin(imgpath);
                selector.start(CommentActivity.this, REQUEST_IMAGE);
            } catch (SecurityException e) {
                ToastUtils.showLong(CommentActivity.this, "无法打开相册,请在设置中打开存储权限");
            }

        } else {
            requestPermisson();
        }
    }

    /**
     * 申请权限
     */
    private void requestPermisson() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermission(CommentActivity.this, permissions, REQUEST_PERMISSION);
    }

    /**
     * 显示或隐藏键盘
     *
     * @param show
     */
    public void showOrHideInpueKeyWord(boolean show) {
        // In this activity it is only called with true, from a tap on the edit area.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            //显示，InputMethodManager.SHOW_FORCED表示强制显示
            imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(commentEt.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /**
     * 上传图片
     */
    private void uploadFile(String imgPath) {
        String token = SharedPreferencesUtils.getToken(CommentActivity.this);
        // The upload is always declared as image/png, whatever the source file's type, and sends
        // the saved login token.
        OkHttpUtils.getInstance().fileUpload("image/png", imgPath, token, new XCallBack<FileUpLoadModel>() {
            @Override
            public void onSuccess(FileUpLoadModel model) {
                // Only a successful upload adds to uploadPath. Every failure callback below just
                // shows a toast, so uploadPath can end up shorter than imgpath.
                uploadPath.add(model.getData());
            }

            @Override
            public void onFailedCode(String errorCode, String tip) {
                ToastUtils.showShort(getApplicationContext(), tip);
            }

            @Override
            public void onAuthFailure(FileUpLoadModel authFailureModel) {
                ToastUtils.showShort(getApplicationContext(), authFailureModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showShort(getApplicationContext(), "图片上传失败,请重新选择图片");
            }

            @Override
            public void onFailed(Throwable throwable) {
                ToastUtils.showShort(getApplicationContext(), "图片上传失败,请重新选择图片");
            }
        });
    }

    /**
     * 评价订单
     *
     * @param orderStar 星级
     * @param comment   评语
     */
    private void commentOrder(int orderStar, String comment) {
        String access_token = SharedPreferencesUtils.getToken(CommentActivity.this);
        Map<String, String> params = new HashMap<>();
        // Each value is followed by a comma, so for example ["a", "b"] is sent as "a,b," with a
        // trailing comma.
        StringBuilder commentPics = new StringBuilder();
        for (String uploadedPath : uploadPath) {
            commentPics.append(uploadedPath).append(",");
        }
        // All four parameters are sent as strings, so the star count is converted to its decimal
        // text.
        params.put("orderNo", orderItem.getOrderNo());
        params.put("commentPic", commentPics.toString());
        params.put("orderStar", orderStar + "");
        params.put("comment", comment);
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/sso/order/commentOrder", access_token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // Only success closes the screen. Every failure path dismisses the dialog and
                // stays open so the user can resubmit; onFailed and onError do so without a
                // message.
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String errorCode, String tip) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), tip);
            }

            @Override
            public void onAuthFailure(BaseModel authFailureModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), authFailureModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
            }
        });
    }
}
