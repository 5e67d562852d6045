/*
 * Hosts three tab fragments in one frame, switched by a three-item bottom bar. The tab index 0 to
 * 2 ties together the fragments map, the bottom icons and labels, and the two drawable arrays, so
 * all of them must keep the same order. initView adds every fragment once, hides them, shows tab 1
 * and highlights it. A tap on a bar item calls changeFragment, which shows one fragment, hides the
 * others and updates the bar through changeBottomBarStatus.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.fragment.ptp.InviteCodeFragment;
import com.miredex.lee.fudao.ui.fragment.ptp.ManagerAwardFragment;
import com.miredex.lee.fudao.ui.fragment.ptp.PopularizeCenterFragment;

public class PTPActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.invote_code_img)
    ImageView invoteCodeImg;
    @BindView(R.id.invote_code_tv)
    TextView invoteCodeTv;
    @BindView(R.id.invote_code_linear)
    LinearLayout invoteCodeLinear;
    @BindView(R.id.popularize_center_img)
    ImageView popularizeCenterImg;
    @BindView(R.id.popularize_center_tv)
    TextView popularizeCenterTv;
    @BindView(R.id.popularize_center_linear)
    LinearLayout popularizeCenterLinear;
    /**
     * Bound to the qr_code_img id but used as the icon for tab 2.
     */
    @BindView(R.id.qr_code_img)
    ImageView adminPriceImg;
    @BindView(R.id.admin_price_tv)
    TextView adminPriceTv;
    @BindView(R.id.admin_price_linear)
    LinearLayout adminPriceLinear;
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.frame)
    FrameLayout frame;

    /**
     * Keys 0, 1, 2 with no gaps, so looping over size() with get(i) visits each fragment.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private InviteCodeFragment inviteCodeFragment;
    private PopularizeCenterFragment popularizeCenterFragment;
    private ManagerAwardFragment managerAwardFragment;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private SparseArray<ImageView> bottomImg = new SparseArray<>();
    private SparseArray<TextView> bottomTv = new SparseArray<>();
    /**
     * Indexed by tab: element i is the icon for tab i in its selected and unselected state.
     */
    private int[] selected_img = {R.drawable.invote_code_pressed, R.drawable.popularize_center_price_pressed, R.drawable.admin_price_pressed};
    private int[] non_selected_img = {R.drawable.invote_code, R.drawable.popularize_center_price, R.drawable.admin_price};

    @Override
    protected void initView() {
        // Keys here must match the fragment keys and the positions used in onClick.
        bottomImg.put(0, invoteCodeImg);
        bottomTv.put(0, invoteCodeTv);
        bottomImg.put(1, popularizeCenterImg);
        bottomTv.put(1, popularizeCenterTv);
        bottomImg.put(2, adminPriceImg);
        bottomTv.put(2, adminPriceTv);

        inviteCodeFragment = InviteCodeFragment.getInstance();
        popularizeCenterFragment = PopularizeCenterFragment.getInstance();
        managerAwardFragment = ManagerAwardFragment.getInstance();
        fragments.put(0, inviteCodeFragment);
        fragments.put(1, popularizeCenterFragment);
        fragments.put(2, managerAwardFragment);
        fragmentManager = getSupportFragmentManager();
        // All three fragments are added in one transaction and hidden, so a later tab switch only
        // toggles visibility instead of replacing fragments.
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(R.id.frame, fragments.get(i));
            transaction.hide(fragments.get(i));
        }
        // Tab 1 is the one visible at start.
        transaction.show(popularizeCenterFragment);
        transaction.commit();
        // Highlights tab 1 to match the fragment shown above.
        changeBottomBarStatus(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ptp;
    }

    @Override
    protected void initListener() {
        invoteCodeLinear.setOnClickListener(this);
        popularizeCenterLinear.setOnClickListener(this);
        adminPriceLinear.setOnClickListener(this);
    }

    public void changeFragment(int position) {
        // A position outside 0 to 2 hides every fragment, and the bar then highlights no tab.
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (position == i) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        // Allowing state loss means a switch made after the state has been saved does not throw.
        transaction.commitAllowingStateLoss();
        changeBottomBarStatus(position);
    }

    public void changeBottomBarStatus(int position) {
        // Loops over the label map and assumes bottomImg has the same keys.
        for (int i = 0; i < bottomTv.size(); i++) {
            if (i == position) {
                bottomImg.get(i).setImageResource(selected_img[i]);
                bottomTv.get(i).setTextColor(getResources().getColor(R.color.bottom_bar_selected_color));
            } else {
                bottomImg.get(i).setImageResource(non_selected_img[i]);
                bottomTv.get(i).setTextColor(getResources().getColor(R.color.bottom_text_color));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each bar item is the whole LinearLayout, so a tap on either the icon or the label area
        // switches tabs.
        switch (view.getId()) {
            case R.id.invote_code_linear:
                changeFragment(0);
                break;
            case R.id.popularize_center_linear:
                changeFragment(1);
                break;
            case R.id.admin_price_linear:
                changeFragment(2);
                break;
        }
    }

}
