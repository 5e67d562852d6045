/*
 * Shows each emoticon asset at its decoded size in the emotion_image view, reading the asset path
 * through the application's AssetManager; unlike EmotionAdapter, it sets the bitmap without
 * scaling.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.application.MyApplication;

import java.io.IOException;
import java.io.InputStream;

public class EmotionDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EmotionDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String assetPath) {
        AssetManager assetManager = MyApplication.getInstance().getAssets();
        try {
            InputStream inputStream = assetManager.open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            baseViewHolder.setImageBitmap(R.id.emotion_image, bitmap);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
