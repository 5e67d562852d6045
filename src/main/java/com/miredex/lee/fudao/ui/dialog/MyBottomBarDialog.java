/*
 * Provides a bottom sheet dialog whose window background paints the navigation bar area white on
 * API 23 and later. onCreate runs the base setup first, then setWhiteNavigationBar replaces the
 * window background with a two-layer drawable. On older versions the sheet keeps its default
 * window background.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * @ClassName: MyBottomBarDialog
 * @Description: 底部导航栏对话框，
 */
public class MyBottomBarDialog extends BottomSheetDialog {
    private Activity activity;

    public MyBottomBarDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public MyBottomBarDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is marked as needing API 23, so this version check must stay in front of the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //此时传this 也就是对应的dialog
            setWhiteNavigationBar(this);
        }
    }

    /**
     * 导航栏白色背景的layerDrawable方案
     *
     * @param dialog 对话框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setWhiteNavigationBar(@NonNull Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Only heightPixels is used, as the top inset of the white layer.
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕信息
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // With no colour set, this layer draws nothing, so the area above the white layer is
            // left unpainted.
            GradientDrawable dimDrawable = new GradientDrawable();
            //这里可以自定义导航栏的颜色
            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);

            Drawable[] drawables = {dimDrawable, navigationBarDrawable};

            // Later layers draw over earlier ones, so the white rectangle sits on top.
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // Insetting the white layer's top by the full display height pushes it below the
            // visible display, so only the part of the window beyond that height, behind the
            // navigation bar, is painted white.
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            window.setBackgroundDrawable(layerDrawable);
        }
    }
}
