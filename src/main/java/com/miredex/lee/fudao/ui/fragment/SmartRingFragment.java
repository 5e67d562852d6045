/*
 * Hosts a two-page pager, with the conversation list at index 0 and the community feed at index 1,
 * under two tab labels, and runs the flow for publishing posts. The camera icon opens
 * PublishActivity with PUBLISH_TYPE -1 when a file exists at
 * PublishActivity.SAVE_LAST_PUBLISH_PATH. Otherwise it shows a bottom dialog offering text, album
 * or camera. Album and camera results are forwarded to PublishActivity with PUBLISH_TYPE 1 for
 * images or 2 for video. A PostModel returned from PublishActivity is passed to
 * CommunityFragment.publishUpdate. Every launch goes through the host activity's
 * startActivityForResult, so onActivityResult here receives results only when that activity passes
 * them on.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.ui.activity.CaptureActivity;
import com.miredex.lee.fudao.ui.activity.MultiImageSelectActivity;
import com.miredex.lee.fudao.ui.activity.PublishActivity;
import com.miredex.lee.fudao.ui.adapter.OrderPagerAdapter;
import com.miredex.lee.fudao.ui.dialog.MyBottomBarDialog;
import com.miredex.lee.fudao.ui.fragment.base.BaseMainFragment;
import com.miredex.lee.fudao.ui.view.NoScrollViewPager;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.PermissionUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmartRingFragment extends BaseMainFragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult matches to route each returned result.
     */
    public static final int REQUEST_CODE_PUBLISH = 548;//发布消息
    public static final int REQUEST_CODE_RECORD_VIDEO = 547;//拍照或录制视频

    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.study_group_tv)
    TextView studyGroupTv;
    @BindView(R.id.friend_group_tv)
    TextView friendGroupTv;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    private OrderPagerAdapter pagerAdapter;
    private MyBottomBarDialog publishDialog;

    private TextView publishTxtTv;
    private TextView publishAlbum;
    private TextView publishCapture;
    private TextView cancalTv;

    private View root;
    Unbinder unbinder;

    private ConversationFragment conversationFragment;
    private CommunityFragment communityFragment;//bbs communtiy

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The path is fixed when the fragment is created, but whether the file exists is checked again
     * on each camera tap.
     */
    private File lastInputFile = new File(PublishActivity.SAVE_LAST_PUBLISH_PATH);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree, the dialog and both child fragments are built only on the first call.
        // Later calls return the cached root without binding again.
        if (root == null) {
            root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_smart_ring, null);

            unbinder = ButterKnife.bind(this, root);
            initView();
            initListener();
        }
        return root;
    }

    @Override
    protected void initView() {
        share.setVisibility(View.VISIBLE);
        share.setImageResource(R.drawable.black_camera);

        // The four dialog TextViews are looked up once here. initListener attaches click handlers
        // to them, so it must run after initView.
        publishDialog = new MyBottomBarDialog(getActivity());
        publishDialog.setContentView(R.layout.dialog_publish_layout);
        publishTxtTv = publishDialog.findViewById(R.id.publish_text);
        publishAlbum = publishDialog.findViewById(R.id.publish_from_ablum);
        publishCapture = publishDialog.findViewById(R.id.publish_photo_or_camera);
        cancalTv = publishDialog.findViewById(R.id.cancel_btn);

        // The order in this list sets the page indices that onPageSelected, the two tab handlers
        // and onHiddenChanged depend on.
        conversationFragment = new ConversationFragment();
        communityFragment = new CommunityFragment();
        fragments.add(conversationFragment);
        fragments.add(communityFragment);

        pagerAdapter = new OrderPagerAdapter(getFragmentManager());
        // The fragments are handed over after setAdapter, and notifyDataSetChanged then makes the
        // pager load the two pages.
        viewpager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        share.setOnClickListener(this);
        publishTxtTv.setOnClickListener(this);
        publishAlbum.setOnClickListener(this);
        publishCapture.setOnClickListener(this);
        cancalTv.setOnClickListener(this);
        studyGroupTv.setOnClickListener(this);
        friendGroupTv.setOnClickListener(this);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's label turns black and the other label turns grouptextColor.
                // Positions other than 0 and 1 leave both colors unchanged.
                if (position == 0) {
                    studyGroupTv.setTextColor(getResources().getColor(R.color.black));
                    friendGroupTv.setTextColor(getResources().getColor(R.color.grouptextColor));
                } else if (position == 1) {
                    studyGroupTv.setTextColor(getResources().getColor(R.color.grouptextColor));
                    friendGroupTv.setTextColor(getResources().getColor(R.color.black));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pager opens on the community page. Because the listener is registered first,
        // onPageSelected colors the tabs when this switch from page 0 changes the page.
        viewpager.setCurrentItem(1, true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.share:
                // Publishing continues only when AppUtils.isGotoLogin returns false.
                if (!AppUtils.isGotoLogin(getActivity())) {
                    if (lastInputFile.exists()) {
                        intent.setClass(getActivity(), PublishActivity.class);
                        intent.putExtra("PUBLISH_TYPE", -1);
                        getActivity().startActivityForResult(intent, REQUEST_CODE_PUBLISH);
                    } else {
                        publishDialog.show();
                    }
                }
                break;
            case R.id.study_group_tv:
                if (!AppUtils.isGotoLogin(getActivity())) {
                    // 用户等级为 6 时无权进入
                    if (UserInfoManager.getInstance().getUserDataModel().getUserLevel() != 6) {
                        if (conversationFragment != null) {
                            // With a conversation fragment present, the page changes only when
                            // isGoToChat returns false. If the reference is null, the page changes
                            // without that check.
                            if (!conversationFragment.isGoToChat()) {
                                viewpager.setCurrentItem(0, true);
                            }
                        } else {
                            viewpager.setCurrentItem(0, true);
                        }
                    } else {
                        ToastUtils.showCustomView(getActivity(), "您无权进入", Gravity.CENTER);
                    }
                }
                break;
            case R.id.friend_group_tv:
                // The community tab has no login or level check.
                viewpager.setCurrentItem(1, true);
                break;
            case R.id.publish_text:
                intent.setClass(getActivity(), PublishActivity.class);
                intent.putExtra("PUBLISH_TYPE", 0);
                getActivity().startActivityForResult(intent, REQUEST_CODE_PUBLISH);

                publishDialog.dismiss();
                break;
            case R.id.publish_from_ablum:
                // If requestStorage returns false, nothing is launched and the dialog stays open.
                if (PermissionUtils.requestStorage(getActivity())) {
                    intent.setClass(getActivity(), MultiImageSelectActivity.class);
                    // 最大图片选择数量
                    intent.putExtra("max_select_count", 9);
                    // 设置为多选模式
                    intent.putExtra("select_count_mode", 1);
                    // 是否显示照相功能按钮
                    if (PermissionUtils.checkPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // The in-picker camera button is shown only with camera permission.
                        intent.putExtra("show_camera", true);
                    } else {
                        intent.putExtra("show_camera", false);
                    }
                    // 274 is the request code that the first branch of onActivityResult matches.
                    getActivity().startActivityForResult(intent, 274);

                    publishDialog.dismiss();
                }
                break;
            case R.id.publish_photo_or_camera:
                // Same rule as the album entry: without the permission the dialog stays open and
                // nothing starts.
                if (PermissionUtils.requestVideo(getActivity())) {
                    intent.setClass(getActivity(), CaptureActivity.class);
                    intent.putExtra("RECORD_TYPE", 2);
                    getActivity().startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);

                    publishDialog.dismiss();
                }
                break;
            case R.id.cancel_btn:
                publishDialog.dismiss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the 274 and REQUEST_CODE_RECORD_VIDEO branches, data is read without a null check,
        // so these branches expect an Intent to accompany RESULT_OK.
        if (requestCode == 274) {
            if (resultCode == Activity.RESULT_OK) {
                // 获取返回的图片列表
                List<String> paths = data.getStringArrayListExtra("select_result");
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("PUBLISH_TYPE", 1);
                // The cast to ArrayList selects the Serializable overload of putExtra, because a
                // plain List is not accepted.
                intent.putExtra("IMAGE_PATH", (ArrayList<String>) paths);
                getActivity().startActivityForResult(intent, REQUEST_CODE_PUBLISH);
            }
        } else if (requestCode == REQUEST_CODE_RECORD_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                // CaptureActivity reports a photo through CAPTURE_IMAGE_PATH. Without that extra,
                // the result is treated as a video with its path and cover path.
                if (data.hasExtra("CAPTURE_IMAGE_PATH")) {
                    String path = data.getStringExtra("CAPTURE_IMAGE_PATH");
                    // The single photo is wrapped in a one-element list, so PublishActivity gets
                    // IMAGE_PATH in the same shape as an album result.
                    List<String> paths = new ArrayList<>();
                    paths.add(path);
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("PUBLISH_TYPE", 1);
                    intent.putExtra("IMAGE_PATH", (ArrayList<String>) paths);
                    getActivity().startActivityForResult(intent, REQUEST_CODE_PUBLISH);
                } else {
                    String path = data.getStringExtra("path");
                    String path_cover = data.getStringExtra("coverpath");
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("PUBLISH_TYPE", 2);
                    intent.putExtra("VIDEO_PATH", path);
                    intent.putExtra("VIDEO_COVER_PATH", path_cover);
                    getActivity().startActivityForResult(intent, REQUEST_CODE_PUBLISH);
                }
            }
        } else if (requestCode == REQUEST_CODE_PUBLISH) {
            if (resultCode == Activity.RESULT_OK) {
                // The PostModel is sent on only when it is present and non-null. Any other result
                // is ignored.
                if (data != null && data.hasExtra("data")) {

                    PostModel publishModel = (PostModel) data.getSerializableExtra("data");
                    if (publishModel != null) {
                        sendPublish(publishModel);
                    }
                }
            }
        }
    }

    /**
     * Scrolling applies only to the community feed, and the call does nothing if that fragment was
     * never created.
     */
    public void quickScrollTop() {
        if (null != communityFragment) {
            communityFragment.quickScrollTop();
        }
    }

    /**
     * Hands a post returned by PublishActivity to the community feed, if the feed exists.
     */
    public void sendPublish(PostModel publishModel) {
        if (null != communityFragment) {
            communityFragment.publishUpdate(publishModel);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The community feed is told only when this fragment becomes visible while page 1 is
        // showing. Hiding is not forwarded.
        if (!hidden && communityFragment != null && viewpager.getCurrentItem() == 1) {
            communityFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }
}
