/*
 * Reports the outcome of a teacher change in a full-width CustomDialog that this plain class owns
 * rather than extends. Callers use setStateAndTips, which restyles the status text, tip text and
 * background for failure or success. It then shows the dialog if it is not already visible, so
 * repeated calls update an open dialog in place. The confirm button dismisses it.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miredex.lee.fudao.R;

public class ModifyTeacherDialog implements View.OnClickListener {

    private TextView modifyTipsTv;
    private TextView modifyStateTv;
    private LinearLayout modifyTeacherLinear;
    private TextView modifyDeterTv;
    /**
     * Only 0 is treated as failure; any other value, not just 1, gets the success styling.
     */
    private int state ; //状态值 0 代表失败，1代表成功
    private String tips; // 提示文本信息
    private CustomDialog dialog;
    private Context mContext;

    public ModifyTeacherDialog(Context context) {
         this.state = 0;
         this.mContext = context;
         initDialog();
    }

    public void setStateAndTips(int state, String tips) {
        this.state = state;
        this.tips = tips;
        if (state == 0) {
            modifyStateTv.setText("修改失败");
            modifyStateTv.setTextColor(Color.parseColor("#FA665C"));
            modifyTipsTv.setText(tips);
            modifyTeacherLinear.setBackgroundResource(R.drawable.modify_teacher_error);
        } else {
            modifyStateTv.setText("修改成功");
            modifyStateTv.setTextColor(Color.parseColor("#33CC00"));
            modifyTipsTv.setText(tips);
            modifyTeacherLinear.setBackgroundResource(R.drawable.modify_teacher_success);
        }
        // Skips show when the dialog is already on screen, so a second result only restyles it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void initDialog() {
        // No style is set here, so the builder's default Dialog style applies.
        dialog = new CustomDialog.Builder(mContext)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .cancelTouchout(true)
                .view(R.layout.dialog_modify_teacher_layout)
                .build();
        modifyTeacherLinear = (LinearLayout) dialog.getView(R.id.modify_linear);
        modifyStateTv = (TextView) dialog.getView(R.id.modify_state);
        modifyTipsTv = (TextView) dialog.getView(R.id.modify_tips);
        modifyDeterTv = (TextView) dialog.getView(R.id.deter);
        modifyDeterTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
