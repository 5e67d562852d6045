/*
 * Shows a swipeable full-screen preview of the image paths passed in the launching Intent, with a
 * "current/total" title kept in step with the pager, and can let a long press save the pressed
 * image as a PNG under BASE_PIC_PATH. initView reads the extras, fills the ImagePagerAdapter and
 * builds the save dialog. initListener then wires the pager, buttons, dialog row and adapter long
 * press to this activity, so it needs initView to have run first, because initView creates
 * pagerAdapter and savePic. A long press stores the image path in pathToSave and opens the bottom
 * dialog. Tapping its save row checks storage permission, then savePicToPath downloads the bitmap
 * through Glide and writes it to disk.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.adapter.ImagePagerAdapter;
import com.miredex.lee.fudao.ui.dialog.MyBottomBarDialog;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.PermissionUtils;
import com.miredex.lee.fudao.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PublishImagerPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ImagePagerAdapter.onLongClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.image)
    ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Image paths or URLs shown by the pager; the title and the "(n/9)" label are both built from
     * its size.
     */
    private ArrayList<String> path;
    /**
     * Zero-based index of the page shown; the title shows it plus one, so index 2 of 5 reads
     * "3/5".
     */
    private int currentIndex;
    /**
     * Any nonzero value from the PUBLISH_IMAGE_PREVIEW_TYPE extra makes the right-hand title
     * visible; 0 leaves the visibility set by the layout.
     */
    private int preview_type = 0;
    public static final String PUBLISH_IMAGE_PREVIEW_TYPE = "PUBLISH_IMAGE_PREVIEW_TYPE";

    private MyBottomBarDialog savePicDialog;
    private TextView savePic;
    /**
     * Set from the "can_save_pic" extra, default false; while it is false a long press does
     * nothing, so the save dialog never opens.
     */
    private boolean canSavePic = false;
    /**
     * Folder the saved images go into: a fudao/photo directory under external storage, created on
     * the first save if it is missing.
     */
    public static final String BASE_PIC_PATH = Environment.getExternalStorageDirectory() + File.separator + "fudao" + File.separator + "photo";
    private String imgPicPath;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        path = intent.getStringArrayListExtra("path");
        currentIndex = intent.getIntExtra("index", 0);
        preview_type = intent.getIntExtra(PUBLISH_IMAGE_PREVIEW_TYPE, 0);
        canSavePic = intent.getBooleanExtra("can_save_pic", false);
        if (preview_type != 0) {
            rightTitle.setVisibility(View.VISIBLE);
        }
        // The "NinePicAdapter" entry is dropped before counting, so it is neither paged nor
        // counted in the "(n/9)" label; only its first occurrence is removed.
        if (path.contains("NinePicAdapter")) {
            path.remove("NinePicAdapter");
        }
        rightTitle.setText(getString(R.string.done) + "(" + path.size() + "/9)");
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The adapter only gets paths when the list is non-empty; with an empty list the pager
        // stays empty and the title keeps its layout text.
        if (path != null && path.size() > 0) {
            pagerAdapter.setImgPath(path);
            pagerAdapter.notifyDataSetChanged();
            // This jump runs after notifyDataSetChanged, so the pager already has the pages it
            // needs to show the requested index.
            viewPager.setCurrentItem(currentIndex);
            title.setText((currentIndex + 1) + "/" + path.size());
        }

        savePicDialog = new MyBottomBarDialog(this);
        savePicDialog.setContentView(R.layout.dialog_save_pic);

        // The save row lives in the dialog's content, so it can only be found after the
        // setContentView call above.
        savePic = savePicDialog.findViewById(R.id.save_pic_tv);
    }

    @Override
    protected void initListener() {
        viewPager.setOnPageChangeListener(this);
        rightTitle.setOnClickListener(this);
        back.setOnClickListener(this);
        savePic.setOnClickListener(this);
        pagerAdapter.setLongClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_image_preview_layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps currentIndex in step with swipes so the title counter always matches the visible
        // page.
        currentIndex = i;
        title.setText((currentIndex + 1) + "/" + path.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_title:

                break;
            case R.id.back:
                finish();
                break;
            case R.id.save_pic_tv:
                // From Android M on, saving waits for PermissionUtils.requestStorage to return
                // true; below M, storage permission is granted at install, so it saves at once.
                // The dialog closes either way.
                if (PermissionUtils.afterM()) {
                    if (PermissionUtils.requestStorage(this)) {
                        savePicToPath();
                    }
                } else {
                    savePicToPath();
                }
                savePicDialog.dismiss();
                break;
        }
    }

    private String pathToSave;

    /**
     * Called by the adapter with the pressed image's path, which is kept in pathToSave until the
     * user taps the save row in the dialog.
     */
    @Override
    public void onLongClick(String path) {
        if (canSavePic) {
            this.pathToSave = path;
            savePicDialog.show();
        }
    }

    /**
     * Takes the part of pathToSave from its last "/" onward, so ".../abc/pic.jpg" becomes
     * BASE_PIC_PATH + "/pic.jpg.png", with the kept slash acting as the separator. If that file
     * already exists, it stops with a toast. Otherwise Glide loads the bitmap and it is written as
     * PNG. Every branch ends with dismissProgressDialog, including an empty pathToSave and a
     * failed load.
     */
    private void savePicToPath() {
        showProgressDialog("正在保存");
        if (!TextUtils.isEmpty(pathToSave)) {
            /**
             * 创建文件夹
             */
            File folder = new File(BASE_PIC_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            int i = pathToSave.lastIndexOf("/");
            String fileName = pathToSave.substring(i, pathToSave.length());
            imgPicPath = BASE_PIC_PATH + fileName + ".png";
            File picFile = new File(imgPicPath);
            if (picFile.exists()) {
                ToastUtils.showShort(getApplicationContext(), R.string.save_exist);
                dismissProgressDialog();
            } else {
                GlideUtils.downloadImage(this, pathToSave, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(imgPicPath);
                            // PNG is lossless, so the quality argument 100 does not change the
                            // output.
                            resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            ToastUtils.showShort(getApplicationContext(), "文件已保存至" + imgPicPath);
                            FileUtil.scanPhoto(PublishImagerPreviewActivity.this, imgPicPath);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // Runs after the try/finally, so the progress dialog closes whether the
                        // write succeeded or threw.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        dismissProgressDialog();
                    }
                });
            }
        } else {
            dismissProgressDialog();
        }
    }
}
