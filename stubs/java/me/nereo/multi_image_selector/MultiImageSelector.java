// Replacement of multi-image-selector (not served), written for this app: starts the app's own picker screen with the
// chosen options; the picker answers with the "select_result" list of paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {

    /** The app's picker; named here because this library cannot see the app's classes. */
    private static final String PICKER = "com.miredex.lee.fudao.ui.activity.MultiImageSelectActivity";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;

    private boolean showCamera = true;
    private int count = 9;
    private int mode = MODE_MULTI;
    private ArrayList<String> origin;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector single() {
        mode = MODE_SINGLE;
        return this;
    }

    /** The paths already chosen, shown as selected. */
    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, PICKER);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_SELECT_COUNT, count);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        if (origin != null) {
            intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, origin);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
