/*
 * Lists the admins of one chat group, named by the GROUP_ID extra, in pages of 32 fetched through
 * GroupManagerPresenter. Pull-to-refresh restarts from sequence 0 and replaces the list; load-more
 * passes the stored nextSeq and appends. Tapping a row records its position and opens a bottom
 * dialog. The dialog's confirm button demotes that member to a normal role and, on success,
 * removes the row. A footer row opens GroupMemberListActivity to pick a new manager.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.presenter.GroupManagerPresenter;
import com.miredex.lee.fudao.ui.adapter.AdminRecyclerAdapter;
import com.miredex.lee.fudao.ui.dialog.MyBottomBarDialog;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter;
import com.tencent.imsdk.ext.group.TIMGroupMemberSucc;

import java.util.ArrayList;
import java.util.List;

public class GroupAdminActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener
        , BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.admin_recycler)
    RecyclerView adminRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    /**
     * Source list for the admin rows; onItemClick positions and demotion lookups index into it.
     */
    private List<TIMGroupMemberInfo> dataMemberInfo = new ArrayList<>();
    /**
     * Paging cursor. Before a request, 0 means start from the first page; after a response, 0
     * means the server has no further page.
     */
    private long nextSeq = 0;
    private AdminRecyclerAdapter adminRecyclerAdapter;
    private String groupId;
    private View footerView;
    private MyBottomBarDialog cancelAdminDialog;
    private TextView cancelAdminTv;
    private TextView cancelTv;
    /**
     * Row index saved by onItemClick and read only when the dialog's confirm button is pressed.
     */
    private int cancelPosition;

    @Override
    protected void initView() {

        title.setText("群管理员");

        groupId = getIntent().getStringExtra("GROUP_ID");
        adminRecyclerAdapter = new AdminRecyclerAdapter(R.layout.adapter_admin_group);
        adminRecycler.setLayoutManager(new LinearLayoutManager(this));
        adminRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Adds a 3-pixel gap above every row.
                outRect.top = 3;
            }
        });
        adminRecycler.setAdapter(adminRecyclerAdapter);
        // Load-more is not triggered while the rows do not fill the screen, so a short first page
        // never pages by itself.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);

        footerView = LayoutInflater.from(this).inflate(R.layout.footer_item_add_group_manager, null);
        adminRecyclerAdapter.addFooterView(footerView);

        cancelAdminDialog = new MyBottomBarDialog(this);
        cancelAdminDialog.setCancelable(true);
        cancelAdminDialog.setCanceledOnTouchOutside(true);
        cancelAdminDialog.setContentView(R.layout.dialog_cancel_admin_group);
        // The dialog buttons are found only after setContentView. initListener registers clicks on
        // them, so initView must run first.
        cancelAdminTv = cancelAdminDialog.findViewById(R.id.cancel_admin_btn);
        cancelTv = cancelAdminDialog.findViewById(R.id.cancel_btn);


        getGroupAdmin();

    }

    @Override
    protected void initListener() {

        back.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
        cancelTv.setOnClickListener(this);
        cancelAdminTv.setOnClickListener(this);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GroupAdminActivity.this, GroupMemberListActivity.class);
                intent.putExtra("GROUP_MEMBER_TYPE", GroupMemberListActivity.ChooseType.CHOOSE_GROUP_MANAGER);
                intent.putExtra("GROUP_ID", groupId);
                startActivity(intent);
            }
        });
        adminRecyclerAdapter.setOnItemClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_admin;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.cancel_btn:
                cancelAdminDialog.dismiss();
                break;

            case R.id.cancel_admin_btn:
                cancelAdminDialog.dismiss();
                // Captured as final so the success callback can find this same object later.
                final TIMGroupMemberInfo demotedMember = dataMemberInfo.get(cancelPosition);
                GroupManagerPresenter.modifyMemberInfo(groupId, demotedMember.getUser(), TIMGroupMemberRoleType.Normal, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.showShort(getApplicationContext(), i + s);
                    }

                    @Override
                    public void onSuccess() {
                        // Looks up the member again instead of trusting cancelPosition, since a
                        // refresh may replace the list before the callback runs. If the member is
                        // gone, the index is -1 and nothing is removed.
                        int removedPosition = dataMemberInfo.indexOf(demotedMember);
                        if (removedPosition >= 0) {
                            dataMemberInfo.remove(removedPosition);
                            adminRecyclerAdapter.notifyItemRemoved(removedPosition);
                        }
                    }
                });
                break;

        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A non-zero cursor means the server reported more admins. At 0 the spinner is stopped and
        // a bottom-reached toast is shown instead of a request.
        if (nextSeq != 0) {
            getGroupAdmin();
        } else {
            refreshView.finishLoadMore();
            ToastUtils.showShort(getApplicationContext(), "已经到底了");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset so the refresh request starts again from the first page.
        nextSeq = 0;
        getGroupAdmin();
    }

    private void getGroupAdmin() {

        // Asks for up to 32 members filtered to admins, starting at nextSeq; the null argument is
        // passed through to the presenter unchanged.
        GroupManagerPresenter.getGroupMembersByFilter(groupId, 32L, TIMGroupMemberRoleFilter.Admin, null, nextSeq, new TIMValueCallBack<TIMGroupMemberSucc>() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.showShort(getApplicationContext(), i + s);
                finishLoad();
            }

            @Override
            public void onSuccess(TIMGroupMemberSucc timGroupMemberSucc) {

                // Stored before branching, so the next load-more continues from this page.
                nextSeq = timGroupMemberSucc.getNextSeq();
                // isLoading separates a load-more from a refresh or the first load, which decides
                // between appending and replacing.
                if (refreshView != null && refreshView.isLoading()) {
                    dataMemberInfo.addAll(timGroupMemberSucc.getMemberInfoList());
                    // Example: with 32 rows shown and a page of 10 returned, the list grows to 42
                    // and rows 32 to 41 are announced as inserted.
                    adminRecyclerAdapter.notifyItemRangeInserted(dataMemberInfo.size() - timGroupMemberSucc.getMemberInfoList().size(), timGroupMemberSucc.getMemberInfoList().size());

                } else {
                    dataMemberInfo.clear();
                    dataMemberInfo.addAll(timGroupMemberSucc.getMemberInfoList());
                    adminRecyclerAdapter.setNewData(dataMemberInfo);
                    adminRecyclerAdapter.notifyDataSetChanged();
                }
                finishLoad();
            }
        });

    }

    /**
     * Ends both gestures because the callbacks do not track which one started the request; the
     * null check covers callbacks that arrive after unbind.
     */
    private void finishLoad() {
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        cancelPosition = i;
        cancelAdminDialog.show();
    }
}
