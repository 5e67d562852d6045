/*
 * Shows each emoticon from an app asset path: the asset is decoded to a bitmap and enlarged 3.5
 * times before it is set on the emoticon_type view. Assets are read through the application
 * instance rather than a view's context.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.application.MyApplication;

import java.io.IOException;
import java.io.InputStream;

public class EmotionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EmotionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String assetPath) {
        AssetManager assetManager = MyApplication.getInstance().getAssets();
        try {
            InputStream inputStream = assetManager.open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            Matrix matrix = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Scaling by 3.5 on both axes makes, e.g., a 20 by 20 pixel image 70 by 70; the filter
            // flag smooths the enlarged pixels.
            matrix.postScale(3.5f, 3.5f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            baseViewHolder.setImageBitmap(R.id.emoticon_type, bitmap);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
