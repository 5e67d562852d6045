/*
 * Lists the user's delivery addresses in a pull-to-refresh RecyclerView and lets the user add,
 * edit or delete them. The list loads once in initView and again on each pull or when an edit
 * screen returns RESULT_OK. A footer row and the adapter's edit callback open EditAddressActivity
 * for a result. The adapter's delete callback saves the chosen item and position in fields. It
 * then shows a confirm dialog whose OK button posts the delete and removes that row locally on
 * success. Every request sends the stored login token.
 */
package com.miredex.lee.fudao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.user.AddressListModel;
import com.miredex.lee.fudao.model.user.UserAddressModel;
import com.miredex.lee.fudao.ui.adapter.PersonAddressRecyclerAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述:管理收货地址
 * 类名称: com.miredex.lee.fudao.ui.activity.PersonAddressListActivity
 */
public class PersonAddressListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, PersonAddressRecyclerAdapter.OnViewClickListener {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.address_recycler)
    RecyclerView addressRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    //添加地址的
    private View footer;
    private PersonAddressRecyclerAdapter personAddressRecyclerAdapter;
    /**
     * Request code shared by the add and edit screens, so one result check in onActivityResult
     * covers both.
     */
    public static final int ADDRESS_LIST_CHANGE =10000;
    //弹窗
    private CustomDialog deleteAddressDialog;
    //存储待删除的item
    private UserAddressModel deleteitem;
    /**
     * -1 means no row is pending deletion; onDelete sets it together with deleteitem before the
     * dialog can confirm.
     */
    private int deletePos = -1;

    @Override
    protected void initView() {
        title.setText(R.string.charge_address);
        //初始化删除地址的dialog
        deleteAddressDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_single_tip_layout)
                .setText(R.id.tips,"确定要删除该地址吗?")
                .addViewOnclick(R.id.deter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确定删除地址
                       requestDeleteAddress();
                        // The request is already sent before the dialog closes; its result arrives
                        // later through the callback.
                        deleteAddressDialog.cancel();
                    }
                })
                .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //消失
                        deleteAddressDialog.dismiss();
                    }
                })
                .build();
        // Inflated without a parent, so it is not attached until the adapter adds it as a footer
        // below the address rows.
        footer = LayoutInflater.from(this).inflate(R.layout.person_address_footer_layout, null);
        //设置下拉刷新
        refreshView.setEnableRefresh(true);
        refreshView.setOnRefreshListener(this);
        personAddressRecyclerAdapter = new PersonAddressRecyclerAdapter(R.layout.person_address_item_layout);
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));
        addressRecycler.setAdapter(personAddressRecyclerAdapter);
        // The footer stays after the rows because setNewData later replaces only the data, not the
        // footer.
        personAddressRecyclerAdapter.addFooterView(footer);
        personAddressRecyclerAdapter.setListener(this);
        //加载addressList
        requestAddressList();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), EditAddressActivity.class);
                startActivityForResult(intent,ADDRESS_LIST_CHANGE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_address_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestAddressList();
    }

    /**
     * 请求地址列表
     */
    private void requestAddressList() {
        // A GET with no query parameters; the token identifies the user, so the server decides
        // which addresses are returned.
        OkHttpUtils.getInstance().sendGet(null,
                "https://api.shop.example/address/queryList",
                SharedPreferencesUtils.getToken(getApplicationContext()),
                new XCallBack<AddressListModel>() {
                    @Override
                    public void onSuccess(AddressListModel addressListModel) {
                        // Replaces the whole list instead of appending, so repeated refreshes
                        // never duplicate rows.
                        personAddressRecyclerAdapter.setNewData(addressListModel.getData());
                        // Unbinding sets refreshView to null, so a response arriving after that is
                        // checked before the spinner is stopped.
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailedCode(String error_code, String msg) {
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                        }
                    }

                    @Override
                    public void onAuthFailure(AddressListModel addressListModel) {
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                        }
                        // Only this failure path shows a message; the other failure paths just
                        // stop the refresh spinner.
                        ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());
                    }
                });
    }

    @Override
    public void onDelete(View view, UserAddressModel addressModel, int pos) {
        // The dialog's confirm button takes no arguments, so the item and row index are kept here
        // for requestDeleteAddress to read.
        deleteitem = addressModel;
        deletePos = pos;
        //加载弹窗
        deleteAddressDialog.show();
    }

    @Override
    public void onEdit(View view, UserAddressModel model) {
        Intent intent = new Intent(view.getContext(), EditAddressActivity.class);
        intent.putExtra("address_edit", model);
        startActivityForResult(intent,ADDRESS_LIST_CHANGE);
    }

    /**
     * 确定要删除地址
     */
    private void requestDeleteAddress() {
        String token = SharedPreferencesUtils.getToken(this);
        showProgressDialog("正在删除");
        Map<String, String> params = new HashMap<>();
        // The id is sent as a string because the form parameters are a String map; "" + turns the
        // id into text.
        params.put("id", deleteitem.getId() + "");
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/address/delete", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // On success only the row is removed locally, without reloading. If the list was
                // replaced between tapping delete and the response arriving, the stored index may
                // point at a different row.
                if (deletePos >= 0) {
                    personAddressRecyclerAdapter.remove(deletePos);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String error_code, String msg) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(BaseModel baseModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled or back-pressed edit screen returns no RESULT_OK, so the list is not fetched
        // again.
        if(requestCode==ADDRESS_LIST_CHANGE&&resultCode==Activity.RESULT_OK){
            //地址有修改需要重新请求地址列表
            requestAddressList();
        }
    }
}
