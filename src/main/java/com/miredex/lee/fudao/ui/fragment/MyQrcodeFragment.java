/*
 * Shows the signed-in user's promotion QR card. It sizes a card to the screen, encodes a login URL
 * carrying the user id into a QR bitmap, and fills in the avatar, display name and recommend code
 * from UserInfoManager. createLayout must run before setData, because the QR bitmap's side comes
 * from the size field that createLayout sets. A long press on the card opens a dialog whose save
 * button either writes a snapshot of the card to external storage or, when logged out, starts the
 * login screen; the share button passes the same snapshot to a share dialog. Permission and login
 * results return through request codes that lead back to the same save, share and refresh paths.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.dialog.ShareDialog;
import com.miredex.lee.fudao.ui.fragment.base.BaseMainFragment;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.PermissionUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyQrcodeFragment extends BaseMainFragment implements View.OnLongClickListener,View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.cant_linear)
    LinearLayout cantLinear;
    @BindView(R.id.qr_code_linear)
    LinearLayout qrCodeLinear;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.qr_back)
    ImageView qrBack;
    @BindView(R.id.user_img)
    CircleImageView userImg;
    @BindView(R.id.name)
    TextView userName;
    @BindView(R.id.qr_code_img)
    ImageView qrCodeImg;
    @BindView(R.id.linear_code)
    LinearLayout linearCode;
    @BindView(R.id.card_code)
    CardView cardCode;
    @BindView(R.id.recommendId_tv)
    TextView recommendIdTv;

    
    /**
     * Last string encoded into the QR image; starts empty so the first logged-in setData always
     * builds a bitmap, and later calls rebuild only when the encoded URL changes.
     */
    private String content = "";
    private View root;
    Unbinder unbinder;
    /**
     * Login state as last set by setData(boolean) or onHiddenChanged; onHiddenChanged compares it
     * with the live state to decide whether to refresh.
     */
    private boolean islogin=false;
    
    private CustomDialog savePicDialog;
    private ShareDialog shareDialog;
    /**
     * Pixel side of the square QR image, computed by createLayout and reused by createQrBitmap.
     */
    private int size;
    private String path;
    private Vibrator vibrator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the root's layout params are not taken from container.
        root = inflater.inflate(R.layout.fragment_my_qr_code, null);
        // Binding must happen before initView and initListener, which both use the bound views;
        // the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        initView();
        initListener();
        return root;
    }
    
    @Override
    protected void initView() {
        back.setVisibility(View.GONE);
        share.setVisibility(View.VISIBLE);
        title.setText(R.string.promote_qr_codes);
        vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        shareDialog=new ShareDialog(getActivity(),getActivity());
        shareDialog.setTitle("推广二维码");
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fudao/pic";
        savePicDialog = new CustomDialog.Builder(getContext())
                .view(R.layout.dialog_save_qr_code)
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .build();
        // Binds the save button to the action that matches the current login state; the dialog
        // must already be built.
        initDialog();
        createLayout();
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10000 is the request code used when initDialog starts WxLoginActivity; after a
        // successful login the dialog button switches from login to save and the card is refilled.
        if(requestCode==10000&&resultCode==Activity.RESULT_OK){
            initDialog();
            setData();
        }
    }
    
    /**
     * Fits a card with a fixed 602:958 width-to-height ratio into the screen, then derives the QR
     * size from the card width. Example: 1080x1920 screen, dp2px giving 420 and 60: height 1500,
     * card height 1500-150=1350, width 1350/958*602=848; 848+120 fits 1080, so no change. On a
     * 720-wide screen 968 overflows, so width becomes 600 and height 600*958/602=954.
     */
    private void createLayout() {
        int screenHeight = SizeUtils.getScreenHeight(getContext());
        int screenWidth = SizeUtils.getScreenWidth(getContext());
        int titleAndPaddingHeight = SizeUtils.dp2px(getContext(), 140);//去除title、padding的高度
        int padding=SizeUtils.dp2px(getContext(), 20);
        int cardViewHeight;//旧的cardview高度
        int height = screenHeight - titleAndPaddingHeight;//旧的cardview高度加阴影padding的高度
        int cardViewWidth;//旧的cardview宽度
        //cardView与阴影padding高度分配
        cardViewHeight = (int) (height-padding*2.5);
        //按照设计图物理尺寸计算的cardview宽高比缩放到旧的cardview大小
        cardViewWidth = (int) (cardViewHeight/958d*602d);
        //如果cardview宽度大于屏幕宽度就以宽度为基准重新再计算高度
        if(cardViewWidth+padding*2 >screenWidth){
            cardViewWidth=screenWidth-padding*2;
            cardViewHeight= (int) (cardViewWidth*958d/602d);
        }

        RelativeLayout.LayoutParams codeLinearLayoutParams = (RelativeLayout.LayoutParams) linearCode.getLayoutParams();
        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) qrCodeImg.getLayoutParams();
        LinearLayout.LayoutParams cardLayoutParams=(LinearLayout.LayoutParams) cardCode.getLayoutParams();
        cardLayoutParams.width= cardViewWidth;
        cardLayoutParams.height=cardViewHeight;
        cardCode.setLayoutParams(cardLayoutParams);
        LogUtils.e(screenWidth+"\t"+height+"\t"+cardLayoutParams.height+"\t"+cardViewWidth+"\t"+cardViewHeight+"\t"+cardCode.getWidth());
        // Bottom margin of 15% of the card height positions the QR block; 1350 gives 202 px.
        codeLinearLayoutParams.setMargins(0, 0, 0, (int) (cardViewHeight * 0.15));
        linearCode.setLayoutParams(codeLinearLayoutParams);
        // QR side is 20% of card width, e.g. 848 gives 169 px, which createQrBitmap later uses.
        size = (int) (cardViewWidth * 0.2);
        imgLayoutParams.width = size;
        imgLayoutParams.height = size;
        qrCodeImg.setLayoutParams(imgLayoutParams);
    }

    @Override
    protected void initListener() {
        // A long press anywhere on the card opens the save/login dialog.
        cardCode.setOnLongClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 10240 is the code from the dialog's save button and 10241 the one from the share button;
        // only the first result is checked because each request asks for the single storage
        // permission.
        if(requestCode==10240){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               saveBitmap();
            }else {
                ToastUtils.showShort(getActivity(),"请在设置中打开存储权限,否则无法保存二维码");
            }
        }else if(requestCode==10241){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Snapshots the card as it is drawn now, so it needs to have been laid out with a
                // nonzero size.
                shareDialog.setQrcodeBitmap(loadBitmapFromView(cardCode));
                shareDialog.show();
            }else {
                ToastUtils.showShort(getActivity(),"请在设置中打开存储权限,否则无法分享二维码");
            }
        }
    }

    /**
     * Sets only the visibility of the QR block, the placeholder and the share icon from the
     * caller's flag, and caches that flag; it reads no user data.
     */
    public void setData(boolean islogin){
        this.islogin=islogin;
        if (islogin) {
            cantLinear.setVisibility(View.GONE);
            qrCodeLinear.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
        } else {
            cantLinear.setVisibility(View.VISIBLE);
            qrCodeLinear.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reads the live login state from UserInfoManager; when logged in it fills avatar, recommend
     * code and name and rebuilds the QR image if the user id changed, otherwise it shows the
     * placeholder and hides sharing.
     */
    private void setData() {
        if (UserInfoManager.getInstance().islogin()) {
            qrCodeLinear.setVisibility(View.VISIBLE);
            cantLinear.setVisibility(View.GONE);
            share.setVisibility(View.VISIBLE);
            String wechatImg = UserInfoManager.getInstance().getUserDataModel().getWechatImg();
            if (!TextUtils.isEmpty(wechatImg)) {
                GlideUtils.loadImage(getActivity(), wechatImg, userImg);
            } else {
                userImg.setImageResource(R.mipmap.head_img);
            }
            String name=UserInfoManager.getInstance().getUserDataModel().getName();
            String wechatName=UserInfoManager.getInstance().getUserDataModel().getWechatName();
            String userMobile=UserInfoManager.getInstance().getUserDataModel().getUserMobile();
            // The recommend-code line is hidden for user level 6 and shown again for any other
            // level.
            if (UserInfoManager.getInstance().getUserDataModel().getUserLevel() == 6) {
                recommendIdTv.setVisibility(View.GONE);
            } else {
                if (recommendIdTv.getVisibility() == View.GONE) {
                    recommendIdTv.setVisibility(View.VISIBLE);
                }
            }
            // %d needs getId to return an integral type.
            recommendIdTv.setText(String.format("推荐码:%d", UserInfoManager.getInstance().getUserDataModel().getId()));
            // Name fallback order: real name, then WeChat name, then mobile with a prefix, then
            // the default name resource.
            if(TextUtils.isEmpty(name)){
                if(TextUtils.isEmpty(wechatName)){
                    if(TextUtils.isEmpty(userMobile)){
                        userName.setText(R.string.normal_name);
                    }else{
                        userName.setText("手机号: "+userMobile);
                    }
                }else {
                    userName.setText(wechatName);
                }
            }else{
                userName.setText(name);
            }
            // Skipping the rebuild when the URL is unchanged avoids re-encoding the bitmap on
            // every resume.
            if (!content.equals("https://m.promo.example/login?userId=" + UserInfoManager.getInstance().getUserDataModel().getId())) {
                content = "https://m.promo.example/login?userId=" + UserInfoManager.getInstance().getUserDataModel().getId();
                qrCodeImg.setImageBitmap(createQrBitmap(size));
            }
        } else {
            cantLinear.setVisibility(View.VISIBLE);
            qrCodeLinear.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Reconfigures the save button according to the login state at call time, so it is called
     * again after login and whenever onHiddenChanged sees the state change.
     */
    private void initDialog() {
        if(UserInfoManager.getInstance().islogin()){
            savePicDialog.setText(R.id.save,"保存");
            savePicDialog.addViewOnclick(R.id.save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without storage permission the request is made with code 10240 and the save
                    // continues in onRequestPermissionsResult; either way the dialog closes at
                    // once.
                    if (PermissionUtils.checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10240);
                    }else {
                        saveBitmap();
                    }
                    savePicDialog.dismiss();
                }
            });
        }else {
            savePicDialog.setText(R.id.save,"登录");
            savePicDialog.addViewOnclick(R.id.save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getContext(),WxLoginActivity.class);
                    // Code 10000 is matched in onActivityResult to refresh the dialog and data
                    // after login.
                    startActivityForResult(intent,10000);
                    savePicDialog.dismiss();
                }
            });
        }
        savePicDialog.addViewOnclick(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicDialog.dismiss();
            }
        });
    }

    /**
     * Encodes content at size by size with UTF-8, the lowest error correction level and no quiet
     * zone, then copies the matrix into an opaque black-and-white ARGB_8888 bitmap.
     */
    private Bitmap createQrBitmap(int size) {
        LogUtils.e("qrcode="+content);
        BitMatrix bitMatrix = null;
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Pixels are stored row by row: cell (w, h) goes to index h*size+w, e.g. with size 169,
        // (3, 2) lands at 341.
        int[] pixels = new int[size * size];
        for (int h = 0; h < size; h++) {
            for (int w = 0; w < size; w++) {
                if (bitMatrix.get(w, h)) {
                    pixels[h * size + w] = 0xff000000;
                } else {
                    pixels[h * size + w] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public boolean onLongClick(View v) {//保存二维码
        // Vibrates for 200 ms as feedback before showing the dialog.
        vibrator.vibrate(200);
        savePicDialog.show();
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * Draws the card into a bitmap, writes it as PNG into path under a millisecond-timestamp name,
     * asks FileUtil to scan it into the gallery and shows the saved path.
     */
    private void saveBitmap() {
        Bitmap bitmap=loadBitmapFromView(cardCode);
        File dir=new File(path);
        try {
            // Creates the whole directory chain on first save.
            if(!dir.exists()){
                dir.mkdirs();
            }
            String filePath = path+"/" + System.currentTimeMillis() + ".png";
            File savefile=new File(filePath);
            if(savefile.exists()){
                savefile.delete();
            }
            FileOutputStream fos=new FileOutputStream(savefile);//解析流，保存图片
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            FileUtil.scanPhoto(getActivity(),filePath);//调用系统相册扫描文件，在相册显示
            ToastUtils.showShort(getContext(),"二维码已保存至"+filePath);
        }catch (FileNotFoundException e) {
            ToastUtils.showShort(getContext(),"二维码保存失败");
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtils.showShort(getContext(),"二维码保存失败");
            e.printStackTrace();
        }
        // The snapshot belongs to this method only, so it is recycled after writing or after a
        // failed write.
        bitmap.recycle();
    }

    /**
     * Renders any view into a new ARGB_4444 bitmap the size of the view; the view must be laid out
     * with nonzero width and height because Bitmap.createBitmap rejects zero dimensions.
     */
    public static Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(screenshot);
        // Shifting by the negative scroll offset draws the visible content at the bitmap's origin.
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return screenshot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field; nothing may touch them after this.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            // Refreshes data and dialog only when the login state changed while the fragment was
            // hidden; the cached flag is updated first so the next check compares with the new
            // state.
            if(islogin!= UserInfoManager.getInstance().islogin()){

                islogin= UserInfoManager.getInstance().islogin();
                setData();
                initDialog();
            }
            // Avatar and name are reloaded on every show, and the name text here gets a different
            // prefix than the one setData writes, replacing it.
            String wechatImg = UserInfoManager.getInstance().getUserDataModel().getWechatImg();
            if (!TextUtils.isEmpty(wechatImg)) {
                GlideUtils.loadImage(getActivity(), wechatImg, userImg);
            } else {
                userImg.setImageResource(R.mipmap.head_img);
            }
            String name=UserInfoManager.getInstance().getUserDataModel().getName();
            String wechatName=UserInfoManager.getInstance().getUserDataModel().getWechatName();
            String userMobile=UserInfoManager.getInstance().getUserDataModel().getUserMobile();
            if(TextUtils.isEmpty(name)){
                if(TextUtils.isEmpty(wechatName)){
                    if(TextUtils.isEmpty(userMobile)){
                        userName.setText(R.string.normal_name);
                    }else{
                        userName.setText("我是"+userMobile);
                    }
                }else {
                    userName.setText("我是"+wechatName);
                }
            }else{
                userName.setText("我是"+name);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the share icon is routed here; other ids fall through without action.
        switch (v.getId()){
            case R.id.share://分享二维码
                if(UserInfoManager.getInstance().islogin()){

                    // Without permission the share continues in onRequestPermissionsResult under
                    // code 10241.
                    if (PermissionUtils.checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10241);
                    }else {
                        shareDialog.setQrcodeBitmap(loadBitmapFromView(cardCode));
                        shareDialog.show();
                    }
                }else{
                    ToastUtils.showShort(getContext(),"您还没有登录，无法分享二维码");
                }
                break;
        }
    }
}
