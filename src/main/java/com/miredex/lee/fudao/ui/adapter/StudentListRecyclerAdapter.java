/*
 * Binds member-student rows: a level label chosen from the numeric user level, an avatar, the
 * WeChat name, an optional line with the real name and mobile, and the join date. Tapping a row
 * opens the student detail screen. studentType is fixed for each adapter and decides whether the
 * name line appears at all.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.student.MyStudentListItemDataModel;
import com.miredex.lee.fudao.ui.activity.StudentDetailActivity;
import com.miredex.lee.fudao.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudentListRecyclerAdapter extends BaseQuickAdapter<MyStudentListItemDataModel, BaseViewHolder> {

    /**
     * 1 shows the name and mobile line; any other value hides it.
     */
    private int studentType;

    public StudentListRecyclerAdapter(int layoutResId, int studentType) {
        super(layoutResId);
        this.studentType = studentType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyStudentListItemDataModel item) {
        String wechatImg = item.getWechatImg();
        String wechatName = item.getWechatName();
        String name = item.getName();
        String joinDate = item.getCreateTime();

        // Levels 1 to 7 each map to their own string, while 0, negatives and anything above 7 all
        // get the default label.
        switch (item.getUserLevel()) {
            case 1:
                helper.setText(R.id.user_level, R.string.normal_diamond_level);
                break;
            case 2:
                helper.setText(R.id.user_level, R.string.normal_gold_level);
                break;
            case 3:
                helper.setText(R.id.user_level, R.string.normal_sliver_level);
                break;
            case 4:
                helper.setText(R.id.user_level, R.string.normal_lifetime_student);
                break;
            case 5:
                helper.setText(R.id.user_level, R.string.normal_junior_students);
                break;
            case 6:
                helper.setText(R.id.user_level, R.string.normal_normal_student);
                break;
            case 7:
                helper.setText(R.id.user_level, R.string.normal_high_level_partner);
                break;
            default:
                helper.setText(R.id.user_level, R.string.normal_default_level);
                break;
        }

        // An empty URL skips the image load and clears the image.
        CircleImageView circleImageView = helper.getView(R.id.user_img);
        if (!TextUtils.isEmpty(wechatImg)) {
            GlideUtils.loadImage(circleImageView.getContext(), wechatImg, circleImageView);
        } else {
            // Clearing through Glide cancels any load still pending from the item this recycled
            // view showed before, so a late result cannot land on this row.
            Glide.with(circleImageView.getContext()).clear(circleImageView);
            circleImageView.setImageDrawable(null);
        }

        if (studentType == 1) {
            if (!TextUtils.isEmpty(wechatName)) {
                helper.setText(R.id.wechat_name, "微信名:" + wechatName);
            } else {
                helper.setText(R.id.wechat_name, "微信名:");
            }

            if (!TextUtils.isEmpty(name)) {
                // With a name of Li, the line reads the label, then Li, a dash and the mobile. An
                // empty name leaves only a blank before the dash.
                helper.setText(R.id.name, "姓名:" + name + " - " + item.getUserMobile());
            } else {
                helper.setText(R.id.name, "姓名:  - " + item.getUserMobile());
            }
        } else {
            if (!TextUtils.isEmpty(wechatName)) {
                helper.setText(R.id.wechat_name, "微信名:" + wechatName);
            } else {
                helper.setText(R.id.wechat_name, "微信名:");
            }
            // The line is hidden rather than filled. studentType never changes within one adapter,
            // so no branch ever has to make it visible again.
            helper.setGone(R.id.name, false);
        }

        // createTime is shown as returned, without any formatting.
        if (!TextUtils.isEmpty(joinDate)) {
            helper.setText(R.id.join_date, "成为会员时间:" + joinDate);
        } else {
            helper.setText(R.id.join_date, "成为会员时间:");
        }

        helper.setOnClickListener(R.id.student_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the clicked view's context, and the item is passed
                // under the STUDENT_DETAIL key.
                Intent intent = new Intent(v.getContext(), StudentDetailActivity.class);
                intent.putExtra("STUDENT_DETAIL", item);
                v.getContext().startActivity(intent);
            }
        });
    }
}
