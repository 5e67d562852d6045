/*
 * List adapter that fills each row with one image, loaded from the comment item's course link into
 * comment_img. A row is inflated and bound by ButterKnife only when there is no convert view to
 * reuse; each call then looks the image view up again in the row it returns.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsCommentModel;
import com.miredex.lee.fudao.utils.GlideApp;

@Deprecated
public class CourseIntroListAdapter extends MyBaseAdapter<GoodsCommentModel> {
    private View view;

    private LayoutInflater inflate;
    private Context context;

    public CourseIntroListAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    @Override
    protected View bindView(int i, View convertView, ViewGroup viewGroup, GoodsCommentModel courseComment) {
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.adapter_course_intro, null);
            ButterKnife.bind(CourseIntroListAdapter.this, convertView);
        }

        // Looking the view up on convertView ties the image to the row being returned, whether it
        // is new or reused.
        ImageView imageView = convertView.findViewById(R.id.comment_img);
        GlideApp.with(context).load(courseComment.getCourseLink()).into(imageView);
        return convertView;
    }


    @BindView(R.id.comment_img)
    ImageView commentImg;
}
