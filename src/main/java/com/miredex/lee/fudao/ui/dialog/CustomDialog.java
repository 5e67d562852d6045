/*
 * Builds general-purpose dialogs from a layout. The Builder inflates the view and collects size,
 * gravity, style and cancel settings. It can also wire click listeners and text on the inflated
 * view before the dialog exists. build copies those settings into a CustomDialog, which applies
 * them only in onCreate, on first show. Because the content view is inflated up front, callers can
 * reach its child views through getView, setText and addViewOnclick at any time after build. Every
 * Builder method that touches child views needs view() to have been called first.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * <p>描述：自定义dialog</p>
 * 1 在初始化CustomDialog时可用设置显示的view，以及各种效果<br>
 * 2 isShowing方法 查询dialog是否显示<br>
 * <p>
 */

public class CustomDialog extends Dialog {
    private Context context;
    private View view;
    /**
     * Window width in pixels or a LayoutParams constant; zero leaves the window size as the theme
     * sets it.
     */
    private int width;
    private int height;
    private int gravity;
    /**
     * Drives both outside-touch cancel and back-key cancel in onCreate.
     */
    private boolean cancelTouchout;

    /**
     * Used only when the builder's style is -1; otherwise build picks the styled constructor
     * below.
     */
    private CustomDialog(Builder builder) {
        super(builder.context);
        context = builder.context;
        width = builder.width;
        height = builder.height;
        cancelTouchout = builder.cancelTouchout;
        view = builder.view;
        gravity = builder.gravity;
    }

    private CustomDialog(Builder builder, int resStyle) {
        super(builder.context, resStyle);
        context = builder.context;
        width = builder.width;
        height = builder.height;
        cancelTouchout = builder.cancelTouchout;
        view = builder.view;
        gravity = builder.gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view was inflated by the builder, so listeners and texts set before the first show
        // are kept.
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchout);
        // The same flag controls back-key cancel, so true lets the dialog close both ways and
        // false blocks both.
        setCancelable(cancelTouchout);
        // 设定dialog的宽度和
        if (width != 0) {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            if (gravity != -1) {
                lp.gravity = gravity;
            }

            // Example: widthpx(MATCH_PARENT) with no height gives width -1 and height 0, so the
            // window becomes full width and wraps its content vertically.
            lp.height = height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = width;
            window.setAttributes(lp);
        } else {
            if (width == -1) {
                Window window = this.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (gravity != -1) {
                    lp.gravity = gravity;
                }
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * 设置确定取消监听事件
     *
     * @param id       id
     * @param listener 事件
     */
    public void addViewOnclick(int id, View.OnClickListener listener) {
        // The id must exist in the inflated layout, since the lookup result is used without a null
        // check.
        view.findViewById(id).setOnClickListener(listener);
    }

    /**
     * 设置文本值
     *
     * @param id   id
     * @param text text
     */
    public void setText(int id, String text) {
        TextView textView = view.findViewById(id);
        textView.setText(text);
    }

    /**
     * 设置文本值
     *
     * @param id      id
     * @param textRes textRes
     */
    public void setText(int id, @StringRes int textRes) {
        TextView textView = view.findViewById(id);
        textView.setText(textRes);
    }

    /**
     * 利用id 获取view
     *
     * @param id 控件ID
     */
    public View getView(@IdRes int id) {
        // Returns null when the id is not in the layout; callers cast the result to the widget
        // type they expect.
        return view.findViewById(id);
    }

    public static final class Builder {
        private Context context;
        private int height;
        private int gravity;
        private int width;
        private int margin;
        /**
         * Replaced by R.style.Dialog in the constructor, so build uses the styled constructor
         * unless style(-1) is passed.
         */
        private int resStyle = -1;
        private boolean cancelTouchout;
        private View view;

        public Builder(Context context) {
            this.context = context;
            this.resStyle = R.style.Dialog;
        }

        /**
         * 设置dialog 显示的view
         */
        public Builder view(int resView) {
            // Inflating with a null parent drops the layout root's own layout parameters; the
            // window size comes from the width and height settings instead.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder heightpx(int val) {
            height = val;
            return this;
        }

        public Builder widthpx(int val) {
            width = val;
            return this;
        }

        public Builder heightdp(int val) {
            // The dp value is converted to pixels once, at call time.
            height = DensityUtil.dp2px(val);
            return this;
        }

        public Builder widthdp(int val) {
            width = DensityUtil.dp2px(val);
            return this;
        }

        public void setMargindp(int val) {
            margin = DensityUtil.dp2px(val);
        }

        public void setMarginpx(int val) {
            margin = val;
        }

        public Builder heightDimenRes(int dimenRes) {
            // getDimensionPixelOffset truncates the dimension to a whole pixel count.
            height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        public Builder addViewOnclick(@IdRes int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public Builder setText(@IdRes int id, String text) {
            // Null or empty text hides the view instead of setting text.
            if (TextUtils.isEmpty(text)) {
                view.findViewById(id).setVisibility(View.GONE);
            } else {
                TextView textView = view.findViewById(id);
                textView.setText(text);
            }
            return this;
        }

        public Builder setTextColor(@IdRes int id, @ColorRes int colorRes) {
            TextView textView = view.findViewById(id);
            textView.setTextColor(context.getResources().getColor(colorRes));
            return this;
        }

        public Builder setText(@IdRes int id, @StringRes int textRes) {
            // A negative resource id hides the view; any other value is used as a string resource.
            if (textRes < 0) {
                view.findViewById(id).setVisibility(View.GONE);
            } else {
                TextView textView = view.findViewById(id);
                textView.setText(textRes);
            }
            return this;
        }

        public CustomDialog build() {
            // -1 marks "no style"; any other value is passed on as the theme.
            if (resStyle != -1) {
                return new CustomDialog(this, resStyle);
            } else {
                return new CustomDialog(this);
            }
        }
    }
}
