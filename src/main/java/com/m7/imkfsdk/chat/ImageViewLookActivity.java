/*
 * Full-screen image viewer. It reads the "imagePath" extra, loads that image with Glide into a
 * zoomable view, and closes when the image is tapped or when no path is given.
 */
package com.m7.imkfsdk.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.m7.imkfsdk.R;
import com.m7.imkfsdk.view.TouchImageView;

/**
 * 图片查看
 */

public class ImageViewLookActivity extends Activity {
    private TouchImageView touchImageView;
    private RequestOptions requestOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kf_activity_image_look);
        touchImageView = findViewById(R.id.matrixImageView);

        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("imagePath");

        requestOptions = new RequestOptions();

        // A null or empty path leaves nothing to load, so the activity finishes. finish only
        // schedules the close, so the tap listener below is still attached.
        if (imagePath != null && !"".equals(imagePath)) {

            // Glide loads in the background: the placeholder shows until the image arrives, and
            // the error drawable replaces it if loading fails.
            requestOptions.placeholder(R.drawable.kf_pic_thumb_bg)
                    .error(R.drawable.kf_image_download_fail_icon);
            Glide.with(this).load(imagePath).apply(requestOptions).into(touchImageView);

        } else {
            finish();
        }
        touchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewLookActivity.this.finish();
            }
        });
    }
}
