/*
 * Lets the user pick photos from the device gallery, or take one, and returns their paths to the
 * caller. initView reads the mode and limit from the intent, seeds the selection in multi mode,
 * and queries MediaStore for image paths. It shows them in a three-column grid, with an optional
 * camera cell first. In multi mode a tap toggles the shared selected list; in single mode a tap
 * finishes at once. The done button and a camera shot also end the screen through
 * finishWithResult, and updateDoneButton follows selection changes so the count label stays
 * current.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图。extra："max_select_count" 最多几张，"select_count_mode" 0 单选 / 1 多选，"show_camera" 第一格拍照，
 * "default_list" 已选的图片；
 * 选好后 RESULT_OK，图片的绝对路径在 "select_result"（ArrayList&lt;String&gt;）里。
 */
public class MultiImageSelectActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Request code that links onActivityResult to the CaptureActivity launch.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * 拍照格在列表里用空路径占位。
     */
    private static final String CAMERA_ITEM = "";

    private ImageView back;
    private TextView title;
    private TextView rightTitle;
    private RecyclerView imageRecycler;

    /**
     * Upper bound on selected in multi mode. It is fixed at 1 in single mode.
     */
    private int maxCount;
    private boolean multiMode;
    /**
     * Paths chosen so far, in tap order. This is the list returned in select_result, and the grid
     * reads it to draw checkmarks.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> imageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_image_select;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        rightTitle = findViewById(R.id.right_title);
        imageRecycler = findViewById(R.id.image_recycler);
        title.setText("图片");
        // Any value other than 1 means single mode, and a missing extra defaults to multi mode.
        multiMode = getIntent().getIntExtra("select_count_mode", 1) == 1;
        // With no extras this gives multi mode with a limit of 9. Mode 0 gives a limit of 1
        // whatever max_select_count says.
        maxCount = multiMode ? getIntent().getIntExtra("max_select_count", 9) : 1;
        // 单选时返回的只是这次点的那张，已选的（"default_list"）只在多选时带上
        if (multiMode && getIntent().hasExtra("default_list")) {
            // Seeded paths count toward maxCount in the done label and in the limit checks.
            selected.addAll(getIntent().getStringArrayListExtra("default_list"));
        }

        List<String> images = new ArrayList<>();
        // The camera cell is shown unless the caller passes false.
        if (getIntent().getBooleanExtra("show_camera", true)) {
            images.add(CAMERA_ITEM);
        }
        images.addAll(queryImages());
        imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_multi_image_item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                boolean isCamera = CAMERA_ITEM.equals(item);
                helper.setGone(R.id.camera_tv, isCamera);
                // Checkmarks appear only on photo cells in multi mode, since single mode picks on
                // the tap itself.
                helper.setGone(R.id.checkmark, !isCamera && multiMode);
                if (!isCamera) {
                    // contains compares path strings, so a seeded path is checked only if it
                    // matches a gallery path exactly.
                    helper.setChecked(R.id.checkmark, selected.contains(item));
                    GlideUtils.loadImage(mContext, item, (ImageView) helper.getView(R.id.image));
                }
            }
        };
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setNewData(images);
        // Sets the first label, for example 完成(2/9) with two seeded paths, or hides the button in
        // single mode.
        updateDoneButton();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        imageAdapter.setOnItemClickListener(this);
    }

    /**
     * 相册里的图片，最新的在前。
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        // Only the file path column is read, newest first by DATE_ADDED. A null cursor gives an
        // empty list, and null or empty paths are skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (!TextUtils.isEmpty(cursor.getString(0))) {
                    paths.add(cursor.getString(0));
                }
            }
            cursor.close();
        }
        return paths;
    }

    private void updateDoneButton() {
        if (multiMode) {
            rightTitle.setText("完成(" + selected.size() + "/" + maxCount + ")");
        } else {
            rightTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String path = imageAdapter.getData().get(position);
        if (CAMERA_ITEM.equals(path)) {
            // In multi mode the camera is refused once the limit is reached. In single mode it
            // always opens.
            if (selected.size() >= maxCount && multiMode) {
                ToastUtils.showShort(getApplicationContext(), "最多只能选择" + maxCount + "张图片");
                return;
            }
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra(CaptureActivity.RECORD_TYPE, 0);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (!multiMode) {
            // Single mode returns right away with only this path, because default_list is read
            // only in multi mode and selected is still empty here.
            selected.add(path);
            finishWithResult();
        } else if (selected.contains(path)) {
            selected.remove(path);
            // Only this cell is redrawn, which updates its checkmark.
            imageAdapter.notifyItemChanged(position);
        } else if (selected.size() >= maxCount) {
            ToastUtils.showShort(getApplicationContext(), "最多只能选择" + maxCount + "张图片");
        } else {
            selected.add(path);
            imageAdapter.notifyItemChanged(position);
        }
        // Runs after every branch, including the refused ones, so the count label stays in step
        // with selected.
        updateDoneButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_title:
                // The done button needs at least one path before it returns.
                if (selected.size() > 0) {
                    finishWithResult();
                } else {
                    ToastUtils.showShort(getApplicationContext(), "请选择图片");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍好的照片直接加入已选并返回
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("CAPTURE_IMAGE_PATH"))) {
            // A captured photo is added without another limit check; in multi mode the limit was
            // checked before the camera opened.
            selected.add(data.getStringExtra("CAPTURE_IMAGE_PATH"));
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_result", selected);
        // RESULT_OK is set only here. Back and other exits leave the caller with Android's default
        // canceled result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
