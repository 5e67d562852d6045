/*
 * Shows a paged list of share-pool records under a header with the user's avatar, name, membership
 * level and withdrawable balance. initView inflates the header and hooks the pull-to-refresh
 * layout and adapter, then fires the first page request and the user request. Pull-down and
 * pull-up re-enter requestPool through onRefresh and onLoadMore, which set the shared pageNum and
 * isRefresh. The response callbacks read those fields to choose between replacing and appending
 * rows. The user response stores the user in bean, which the withdraw button needs before it does
 * anything.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.share.SharePoolModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.model.user.UserModel;
import com.miredex.lee.fudao.ui.adapter.SharePoolRecyclerAdapter;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class SharesPoolActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.pool_recycler)
    RecyclerView poolRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    private TextView vipLevel, profitsPool, canWithdrawalMoney, userName;
    private Button withdrawalBtn;
    /**
     * Sent as the page-size query parameter on every page request.
     */
    public static final String pageSize = "10";
    /**
     * One-based page index: reset to 1 on refresh, raised by one on load-more and lowered again
     * when that load fails.
     */
    public int pageNum = 1;
    private SharePoolRecyclerAdapter sharePoolRecyclerAdapter;
    /**
     * True for the first load and for pull-down, false for pull-up; tells the callbacks whether to
     * replace or append rows and which spinner to stop.
     */
    private boolean isRefresh = true;
    private View headerView;
    private CircleImageView userImg;
    /**
     * Last user returned by the server; null until the user request succeeds, and while null the
     * withdraw button does nothing.
     */
    private UserDataModel bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shares_pool;
    }

    @Override
    protected void initView() {
        title.setVisibility(View.GONE);
        // The header is inflated with no parent and its views are found by hand, because it is not
        // part of the activity layout that the bound fields come from.
        headerView = LayoutInflater.from(this).inflate(R.layout.shares_pool_header_layout, null);
        userName = headerView.findViewById(R.id.user_name);
        vipLevel = headerView.findViewById(R.id.vip_level);
        profitsPool = headerView.findViewById(R.id.profits_pool);
        withdrawalBtn = headerView.findViewById(R.id.withdrawal_btn);
        canWithdrawalMoney = headerView.findViewById(R.id.can_withdrawal_money);
        userImg = headerView.findViewById(R.id.user_img);
        refreshView.setEnableLoadMore(true);
        refreshView.setEnableRefresh(true);
        refreshView.setOnLoadMoreListener(this);
        refreshView.setOnRefreshListener(this);
        sharePoolRecyclerAdapter = new SharePoolRecyclerAdapter(R.layout.share_pool_item_layout);
        poolRecycler.setLayoutManager(new LinearLayoutManager(this));
        poolRecycler.setAdapter(sharePoolRecyclerAdapter);
        // As an adapter header it scrolls with the list rows instead of staying fixed above them.
        sharePoolRecyclerAdapter.addHeaderView(headerView);
        requestPool();
        requestUserInfo();
    }

    /**
     * Loads the current user with the stored token and fills the header; a successful response
     * also replaces the copy held by UserInfoManager.
     */
    private void requestUserInfo() {
        String userToken = SharedPreferencesUtils.getToken(this);
        OkHttpUtils.getInstance().sendGet(null, "https://api.sharespool.example/user/getUser", userToken, new XCallBack<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                bean = userModel.getData();
                //判断微信头像
                if (!TextUtils.isEmpty(bean.getWechatImg())) {
                    GlideUtils.loadImage(SharesPoolActivity.this, bean.getWechatImg(), userImg);
                } else {
                    userImg.setImageResource(R.mipmap.head_img);
                }
                // Both the withdrawable amount and the pool line show the same balance3 value.
                canWithdrawalMoney.setText("\uffe5 " + bean.getBalance3());
                profitsPool.setText("利润池: " + bean.getBalance3());
                UserInfoManager.getInstance().setUserDataModel(bean);
                String name = bean.getName();

                String wechatName = bean.getWechatName();
                String telephoneNumber = bean.getUserMobile();
                // The display name falls back in order: real name, then WeChat name, then phone
                // number, then a default string; an empty name with a non-empty WeChat name shows
                // the WeChat name.
                if (!TextUtils.isEmpty(name)) {
                    userName.setText(name);
                } else if (!TextUtils.isEmpty(wechatName)) {
                    userName.setText(wechatName);
                } else if (!TextUtils.isEmpty(telephoneNumber)) {
                    userName.setText(telephoneNumber);
                } else {
                    userName.setText(R.string.normal_name);
                }
                // Maps the numeric level to a label string; any value outside 1 to 8 gets the
                // default label.
                switch (bean.getUserLevel()) {
                    //查看用户等级
                    case 1://钻石会员
                        vipLevel.setText(R.string.diamond_level);
                        break;
                    case 2://黄金会员
                        vipLevel.setText(R.string.gold_level);
                        break;
                    case 3://白银会员
                        vipLevel.setText(R.string.sliver_level);
                        break;
                    case 4://终身学员
                        vipLevel.setText(R.string.lifetime_student);
                        break;
                    case 5://初级学员
                        vipLevel.setText(R.string.junior_students);
                        break;
                    case 6://普通学员
                        vipLevel.setText(R.string.normal_student);
                        break;
                    case 7://高级合伙人
                        vipLevel.setText(R.string.high_level_partner);
                        break;
                    case 8://白金会员
                        vipLevel.setText(R.string.platinum_level);
                        break;
                    default://默认等级
                        vipLevel.setText(R.string.default_level);
                }
            }

            // Auth failures, transport failures and coded failures leave the header as it was;
            // only a server error shows its message.
            @Override
            public void onAuthFailure(UserModel e) {

            }

            @Override
            public void onFailed(Throwable throwable) {

            }

            @Override
            public void onError(ErrorModel bean) {
                ToastUtils.showShort(getApplicationContext(), bean.getMessage());
            }

            @Override
            public void onFailedCode(String code, String msg) {
            }
        });
    }

    @Override
    protected void initListener() {
        // withdrawalBtn lives in the header, so initView must already have run, or this call meets
        // a null field.
        back.setOnClickListener(this);
        withdrawalBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.withdrawal_btn:
                // Taps are ignored until the user request has succeeded.
                if (bean == null) {
                    break;
                }
                // The balance string is parsed as a number: "99.5" is below 100 and only shows a
                // toast, while "100" opens the withdrawal screen.
                if (Double.parseDouble(bean.getBalance3()) < 100) {
                    ToastUtils.showShort(this, "满100元才能提现哦～");
                } else {
                    // The withdrawal screen receives a fixed capital type and the balance string
                    // as extras.
                    Intent intent = new Intent(this, WithDrawalActivity.class);
                    intent.putExtra("capitalType", 8);
                    intent.putExtra("BALANCE", bean.getBalance3());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        isRefresh = false;
        // Moves to the next page before requesting, so after page 1 the request asks for page 2.
        pageNum++;
        requestPool();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isRefresh = true;
        // Starts over from page 1 so the response replaces the whole list.
        pageNum = 1;
        requestPool();
    }

    /**
     * Requests page pageNum of size pageSize. Each outcome stops the spinner that started it, so
     * the layout leaves its loading state.
     */
    private void requestPool() {
        String userToken = SharedPreferencesUtils.getToken(this);
        Map<String, Object> param = new HashMap<>();
        param.put("pageSize", pageSize);
        param.put("pageNum", pageNum);
        OkHttpUtils.getInstance().sendGet(param, "https://api.sharespool.example/sso/capital/stockpool", userToken, new XCallBack<SharePoolModel>() {
            @Override
            public void onSuccess(SharePoolModel bean) {
                // refreshView is nulled when the views are unbound, so a response arriving after
                // that is dropped.
                if (refreshView == null) {
                    return;
                }
                if (isRefresh) {
                    // On refresh, a null data list keeps the old rows instead of clearing them.
                    if (bean.getData() != null) {
                        sharePoolRecyclerAdapter.setNewData(bean.getData());
                    }
                    refreshView.finishRefresh();
                } else {
                    // On load-more, a non-null list is appended after the existing rows; a null
                    // list is read as no more pages and a toast is shown.
                    if (bean.getData() != null) {
                        sharePoolRecyclerAdapter.addData(bean.getData());
                    } else {
                        ToastUtils.showShort(SharesPoolActivity.this, "没有更多了～");
                    }
                    refreshView.finishLoadMore();
                }
            }

            @Override
            public void onAuthFailure(SharePoolModel e) {
                // Undoing the increment from onLoadMore makes the next pull-up ask for the same
                // page: a failed request for page 3 leaves pageNum at 2, and the retry raises it
                // back to 3.
                if (!isRefresh) pageNum--;
                if (refreshView != null) {
                    if (isRefresh) {
                        refreshView.finishRefresh();
                    } else {
                        refreshView.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (!isRefresh) pageNum--;
                if (refreshView != null) {
                    if (isRefresh) {
                        refreshView.finishRefresh();
                    } else {
                        refreshView.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(ErrorModel bean) {
                // Same rollback and spinner stop as the other failure paths, followed by a toast
                // with the server's message.
                if (!isRefresh) pageNum--;
                if (refreshView != null) {
                    if (isRefresh) {
                        refreshView.finishRefresh();
                    } else {
                        refreshView.finishLoadMore();
                    }
                }
                ToastUtils.showShort(getApplicationContext(), bean.getMessage());
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) pageNum--;
                if (refreshView != null) {
                    if (isRefresh) {
                        refreshView.finishRefresh();
                    } else {
                        refreshView.finishLoadMore();
                    }
                }
            }
        });
    }
}
