/*
 * Fills one cell of a post's image grid for each picture URL, reusing a recycled cell view when
 * one is given and inflating the cell layout otherwise. Tapping a picture opens the full-screen
 * previewer with the adapter's whole URL list, starting at the tapped position, with saving
 * allowed.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.activity.PublishImagerPreviewActivity;
import com.miredex.lee.fudao.utils.GlideUtils;

import java.util.ArrayList;

public class PostNinePicAdapter extends MyBaseAdapter<String> {

    private LayoutInflater mInflater;
    private Context context;

    public PostNinePicAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent, final String item) {
        // Cells are inflated only when no recycled view is passed in. A reused cell gets its click
        // listener and image replaced on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.base_adapter_nine_pic, null);
        }
        ImageView imageView = convertView.findViewById(R.id.img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublishImagerPreviewActivity.class);
                // getDatas() is read when the tap happens, so the previewer receives the list as
                // it is at that moment.
                intent.putStringArrayListExtra("path", (ArrayList<String>) getDatas());
                intent.putExtra("index", position);
                intent.putExtra("can_save_pic", true);
                context.startActivity(intent);
            }
        });
        GlideUtils.loadImage(context, item, imageView);
        return convertView;
    }
}
