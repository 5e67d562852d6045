/*
 * Lists the user's saved addresses with name, phone and address text. Delete and edit taps on each
 * row go to the OnViewClickListener set through setListener, and both are ignored while it is
 * null.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.user.UserAddressModel;

public class PersonAddressRecyclerAdapter extends BaseQuickAdapter<UserAddressModel,BaseViewHolder>{

    private OnViewClickListener listener;

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public PersonAddressRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserAddressModel item) {
        helper.setText(R.id.user_name,item.getName());
        helper.setText(R.id.user_telephone,item.getMobile());
        helper.setText(R.id.address_detail,item.getAddress());
        helper.setOnClickListener(R.id.delete_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // The position is read when the tap happens, so it matches the row's current
                    // place even if rows above it have moved since binding.
                    listener.onDelete(v,item,helper.getLayoutPosition());
                }
            }
        });

        helper.setOnClickListener(R.id.edit_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Edit passes only the view and the model, with no position.
                    listener.onEdit(v,item);
                }
            }
        });
    }

    public interface OnViewClickListener{
        void onDelete(View v, UserAddressModel model,int position);
        void onEdit(View v, UserAddressModel model);
    }


}
