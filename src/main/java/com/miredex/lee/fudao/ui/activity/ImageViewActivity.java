/*
 * Shows one cached image full screen and closes when it is tapped. The file name comes from the
 * "filename" extra and is resolved to a cache path. getImage reads only the image size first,
 * picks a power-of-two sample size that fits about half the display, then decodes and turns the
 * bitmap according to its EXIF orientation. It also stores in remainSpace how far the width-fitted
 * image would overrun the screen height.
 */
package com.miredex.lee.fudao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SizeUtils;

import java.io.IOException;

/**
 * Describe:点击图片查看
 */

public class ImageViewActivity extends Activity {

    public static final String TAG = "ImageViewActivity";
    private ScrollView scrollView;
    private int offsetX, offsetY;
    private int screenWidth;
    /**
     * remainSpace is the height of the image once scaled to the screen width, minus the screen
     * height; it is negative when the image fits.
     */
    private int remainSpace;
    private int screenHeight;
    private float lastX = 0;
    private float lastY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        screenWidth = SizeUtils.getScreenWidth(this);
        screenHeight = SizeUtils.getScreenHeight(this);
        scrollView = findViewById(R.id.scrollView);
        Intent intent = getIntent();
        String fileName = intent.getStringExtra("filename");
        ImageView imageView = findViewById(R.id.image);
        Bitmap bitmap = getImage(FileUtil.getCacheImageFilePath(fileName));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityFinish();
            }
        });
    }


    private Bitmap getImage(String filePath) {
        LogUtils.e(TAG, filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读取图片尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 原始图片宽、高
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int showWidth;
        int showHeight;
        // Landscape images aim for half the display width and portrait or square ones for half the
        // display height, with the other side following the aspect ratio; 4000x3000 on a 1080-wide
        // display gives 540x405.
        if (imageWidth > imageHeight) {
            showWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
            showHeight = showWidth * imageHeight / imageWidth;
        } else {
            showHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
            showWidth = imageWidth * showHeight / imageHeight;
        }
        int scale = 1;
        if (imageHeight > showHeight || imageWidth > showWidth) { // 如果超出指定大小，则缩小相应的比例
            int halfHeight = imageHeight / 2;
            int halfWidth = imageWidth / 2;
            // scale doubles while both halved sides still exceed the target. For 4000x3000 against
            // 540x405 the halves are 2000x1500, and scale goes 1, 2, 4, then stops because 1500/4
            // = 375 is not above 405, so about 1000x750 is decoded.
            while (halfHeight / scale > showHeight && halfWidth / scale > showWidth) {
                scale *= 2;
            }
        }

        //按屏幕宽度等比缩放后的高度
        double scaleNum = screenWidth * 1.0 / imageWidth;
        int realHeight = (int) (scaleNum * imageHeight);
        LogUtils.e(TAG, imageWidth + "\t" + imageHeight + "\t" + realHeight);
        // For a 1080x1920 screen and a 4000x3000 image, scaleNum is 0.27 and realHeight is 810, so
        // remainSpace is -1110.
        remainSpace = realHeight - screenHeight;
        try {
            // 按抽样率解码图片
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            Bitmap temp = BitmapFactory.decodeFile(filePath, options);
            // A null decode means the file could not be read as an image; the toast and null
            // return leave the ImageView without a bitmap.
            if (temp == null) {
                Toast.makeText(this, getString(R.string.file_not_found),
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Rotations and mirrored orientations are applied; any other orientation keeps the
            // identity matrix.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    // 旋转180度
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // 旋转90度
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postScale(1, -1);
                    break;
                // postScale after postRotate mirrors the image that has already been rotated, so
                // swapping these calls changes the result.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postRotate(270);
                    matrix.postScale(-1, 1);
                    break;
            }
            // Draws the sampled bitmap through the matrix with filtering; for 90 and 270 degree
            // turns the result's width and height trade places.
            return Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),
                    temp.getHeight(), matrix, true);
        } catch (IOException e) {
            return null;
        }
    }

    private void activityFinish() {
        // finishAfterTransition exists from API 21 and lets any shared-element exit transition
        // play; older devices close at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }
}
