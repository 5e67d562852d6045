/*
 * Shows one image for a health-care item, taken from the item's goods link, in a fragment whose
 * view is built once and reused. The item arrives through the arguments set by newInstance, and
 * onDestroyView releases the bound views.
 */
package com.miredex.lee.fudao.ui.fragment.healthcare;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.HealthCareDataModel;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;

public class DirectoryFragment extends BaseFragment {

    @BindView(R.id.linear)
    LinearLayout mLinearLayout;
    @BindView(R.id.directory_img)
    ImageView directoryImg;
    Unbinder unbinder;

    private View root;

    private HealthCareDataModel healthCareDataModel;

    /**
     * Stores the item under the argument key that initView reads.
     */
    public static DirectoryFragment newInstance(HealthCareDataModel healthCareDataModel) {
        DirectoryFragment fragment = new DirectoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("health_care", healthCareDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and initView run only on the first call, so the image is loaded once
        // per fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_directory, null);
            unbinder = ButterKnife.bind(this, root);
            initView();
            initListener();
        }
        return root;
    }

    @Override
    protected void initView() {
        healthCareDataModel = (HealthCareDataModel) getArguments().getSerializable("health_care");
        // An empty or null link leaves the image view as laid out; otherwise the link is logged
        // and handed to GlideUtils with the activity as context.
        if (!TextUtils.isEmpty(healthCareDataModel.getGoodsLink())) {
            LogUtils.e(healthCareDataModel.getGoodsLink());
            GlideUtils.loadImage(getActivity(),healthCareDataModel.getGoodsLink(),directoryImg);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
