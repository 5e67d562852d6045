/*
 * Shows a full-screen onboarding pager built from three drawables, with the system bars and the
 * swipe-back gesture turned off. initView attaches an adapter whose pages each inflate one image.
 * Only the final page shows an enter button, which stores GUIDE_STATE as 1 in shared preferences
 * and then starts MainActivity. The back key is intercepted, so leaving takes two presses within
 * two seconds and exits through the app-wide activity manager.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.MyActivityManager;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;

/**
 * 向导页面
 *
 */

public class GuideActivity extends BaseActivity{


    @BindView(R.id.guide_pager)
    ViewPager guidePager;
    /**
     * Array order is page order and its length is the page count, so adding a drawable here adds a
     * page and moves the enter button onto it.
     */
    private int[] guideResIv = {R.drawable.guide_1,R.drawable.guide_2,R.drawable.guide_3};
    private MyPagerAdapter adapter;
    /**
     * Time of the last back press that showed the exit hint, in System.currentTimeMillis
     * milliseconds.
     */
    private long lastBackPressTime = 0;
    @Override
    protected void initView() {
        hideSystemNavigationBar();//隐藏底部虚拟按键
        getSwipeBackLayout().setEnableGesture(false);//禁用左右滑动
        adapter = new MyPagerAdapter(this);
        guidePager.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 隐藏底部虚拟按键
     */
    private void hideSystemNavigationBar() {
        // Above API 11 and below KitKat, only the navigation bar is hidden. From KitKat on, the
        // status bar is hidden too, and immersive-sticky lets the bars reappear briefly on a swipe
        // before hiding again. At API 11 or below nothing changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always shows the toast. A second press
            // within 2000 ms exits the whole app.
            if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
                MyActivityManager.getInstance().exitApp();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showShort(getApplicationContext(), "再按一次退出" + getString(R.string.app_name));
            }
            // Consuming the key in both branches stops the default handling from finishing this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends PagerAdapter{
        private Context mContext;

        public MyPagerAdapter(Context mContext) {
            this.mContext =mContext;
        }

        @Override
        public int getCount() {
            return guideResIv.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, since instantiateItem returns the inflated
            // view itself.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Defers to the base class, which reports every page as unchanged, so existing pages
            // are kept on a data-set change.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Inflated without a parent, so the item layout's root params are dropped. addView
            // below gives the page a match-parent size instead.
            View guideItemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_guide_item, null);
            final ImageView guideIv = guideItemView.findViewById(R.id.guide_image);
            final ImageView guideEnter = guideItemView.findViewById(R.id.enter_btn);
            guideIv.setImageResource(guideResIv[position]);//设置图片资源
            // With three images, only position 2 gets a visible, clickable enter button. The other
            // pages hide it with GONE so it takes no space.
            if (position == guideResIv.length-1){
                guideEnter.setVisibility(View.VISIBLE);
                guideEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved before MainActivity is launched. This activity is not
                        // finished here.
                        hadEnterGuide();
                        Intent intent = new Intent(GuideActivity.this,MainActivity.class);
                        startActivity(intent);
                    }
                });
            }else{
                guideEnter.setVisibility(View.GONE);
            }
            ((ViewPager)container).addView(guideItemView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            return guideItemView;
        }
    }

    /**
     * 已经进入到主界面
     */
    private void hadEnterGuide(){
        //将状态保存
        SharedPreferencesUtils.setParam(this,"GUIDE_STATE",1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }
}
