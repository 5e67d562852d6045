/*
 * Shows a bottom-anchored, full-width comment input and hands the typed text to a listener. When
 * the dialog starts, the input gets focus and the soft keyboard after a short delay, and the send
 * button's background shows whether there is text. Tapping send passes non-empty text to
 * OnSendCommentListener but leaves the dialog open. The caller then calls clear to empty the
 * input, restore the default hint, hide the keyboard and dismiss.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.CommentListModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.ui.view.CursorEditText;
import com.miredex.lee.fudao.utils.LogUtils;

/**
 * 视频评论dialog
 */

public class VideoCommentDialog extends Dialog implements View.OnClickListener {
    private boolean isSoftKeyBoradShow = false;
    private CommentListModel commentListModel;
    private PostModel postModel;
    private View root;
    private CursorEditText commentInput;
    private LinearLayout commentLinear;
    private TextView sendTv;

    private InputMethodManager inputMethodManager;

    private OnSendCommentListener onSendCommentListener;

    public VideoCommentDialog(@NonNull Context context) {
        super(context);
        root = LayoutInflater.from(context).inflate(R.layout.dialog_half_alpha_comment_input, null);
        setContentView(root);
        commentInput = root.findViewById(R.id.edit_tv);
        commentLinear = root.findViewById(R.id.comment_input);
        sendTv = root.findViewById(R.id.send);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Match-parent width, wrap-content height, a transparent background and bottom gravity
        // place the input row at the screen bottom without the default dialog frame.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked, so text of spaces alone still gets the active send
                // background and can be sent.
                if (!TextUtils.isEmpty(s.toString())) {
                    sendTv.setBackgroundResource(R.drawable.shape_send_selector_background);
                } else {
                    sendTv.setBackgroundResource(R.drawable.shape_send_no_selector_background);
                }
            }
        });

        sendTv.setOnClickListener(this);

        // The input's own back callback also dismisses, matching onBackPressed, so back closes the
        // dialog either way.
        commentInput.setOnBackClickListener(new CursorEditText.OnBackClickListener() {
            @Override
            public void onBack() {
                dismiss();
            }
        });

    }

    public void setOnSendCommentListener(OnSendCommentListener onSendCommentListener) {
        this.onSendCommentListener = onSendCommentListener;
    }

    @Override
    protected void onStart() {
        // Runs 100 milliseconds after onStart, once the dialog is being shown, then focuses the
        // input and asks for the keyboard.
        commentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentInput.requestFocus();
                inputMethodManager.showSoftInput(commentInput, 0);
                isSoftKeyBoradShow = true;
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        // Empty input does nothing. The text is not cleared here, so without a call to clear the
        // next tap sends the same text again.
        if (!TextUtils.isEmpty(commentInput.getText().toString())) {
            if (onSendCommentListener != null) {
                onSendCommentListener.onSendComment(commentInput.getText().toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Restores the default video-comment hint, so a hint set through setHint lasts only until the
     * next clear.
     */
    public void clear() {
        commentInput.setText("");
        commentInput.setHint(R.string.hint_video_comment_text);
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        isSoftKeyBoradShow = false;
        dismiss();
    }

    /**
     * isDark true gives a transparent input row with white text; false gives a white row with gray
     * text. The hint colors are literal hex values.
     */
    public void changeStyle(boolean isDark) {
        if (isDark) {
            LogUtils.e("changeStyle true");
            commentLinear.setBackgroundResource(android.R.color.transparent);
            commentInput.setHintTextColor(Color.parseColor("#bfbfbf"));
            commentInput.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            LogUtils.e("changeStyle false");
            commentLinear.setBackgroundResource(R.color.white);
            commentInput.setHintTextColor(Color.parseColor("#afafaf"));
            commentInput.setTextColor(getContext().getResources().getColor(R.color.text_gray_selected));
        }
    }

    /**
     * Stays until clear puts back the default hint.
     */
    public void setHint(String hint) {
        commentInput.setHint(hint);
    }

    public interface OnSendCommentListener {
        void onSendComment(String commentContent);
    }
}
