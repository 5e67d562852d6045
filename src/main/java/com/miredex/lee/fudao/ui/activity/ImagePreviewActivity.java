/*
 * Pages through a list of image paths passed in the "path" extra and returns a choice to the
 * caller. The title's more-text action sends back the same list with the original-size checkbox
 * state as RESULT_OK and closes the screen.
 */
package com.miredex.lee.fudao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.adapter.ImagePagerAdapter;
import com.miredex.lee.fudao.ui.view.TemplateTitle;

import java.util.ArrayList;

public class ImagePreviewActivity extends Activity {
    private TemplateTitle title;
    private ViewPager viewPager;
    private CheckBox isOri;
    private ArrayList<String> path;
    private ImagePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        Intent intent = getIntent();
        // path may be null if the caller passed no list; the adapter then gets no paths and the
        // pager stays empty.
        path = intent.getStringArrayListExtra("path");
        isOri = findViewById(R.id.isOri);
        viewPager = findViewById(R.id.image);
        title = findViewById(R.id.imagePreviewTitle);
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        title.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result carries the path list exactly as received, plus the checkbox state
                // under "isOri".
                intent.putStringArrayListExtra("path", path);
                intent.putExtra("isOri", isOri.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (path != null && path.size() > 0) {
            pagerAdapter.setImgPath(path);
            pagerAdapter.notifyDataSetChanged();
        }
    }


}
