/*
 * Pages through the user's share records for a list view, ten per request, and drives a
 * SmartRefreshLayout's refresh and load-more indicators. refresh restarts at page 1 and loadmore
 * moves to the next page, and both fetch through one GET. On success the callback reports the
 * total to the view and either replaces or appends the list. The isrefresh and pageNum fields are
 * read when the response arrives, so they decide how that response is applied.
 */
package com.miredex.lee.fudao.presenter;

import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.student.HadInvoteCodeDataModel;
import com.miredex.lee.fudao.model.student.HadInvoteCodeModel;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.viewfeatures.UserShareInfoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class UserShareInfoPresenter {
    private  UserShareInfoView userShareInfoView;
    private boolean hasNextPage = true;
    /**
     * Mode of the latest request: true replaces the list and ends the refresh indicator, false
     * appends and ends the load-more indicator.
     */
    private boolean isrefresh = true;

    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page sent as pageNum. loadmore bumps it before fetching and a failed load-more steps
     * it back, so a failed fetch of page 3 leaves 2 and the next loadmore asks for 3 again.
     */
    private int pageNum = 1;

    public UserShareInfoPresenter(SmartRefreshLayout refreshLayout, UserShareInfoView userShareInfoView) {
           this.userShareInfoView = userShareInfoView ;
           this.refreshLayout = refreshLayout;
       }

        public void refresh(){
            isrefresh = true;
            pageNum = 1 ;
            getData();
        }
        public void loadmore(){
             isrefresh = false;
            pageNum++;
            getData();
        }


        /**
         * Sends pageSize 10 and the current pageNum as strings, with the token read fresh on each
         * call.
         */
        private  void getData(){
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        params.put("pageNum", pageNum+ "");
        OkHttpUtils.getInstance().sendGet(params, "https://api.edu-app.example/user/getShareInfo", UserInfoManager.getInstance().getToken(),new XCallBack<HadInvoteCodeModel>() {
            @Override
            public void onSuccess(HadInvoteCodeModel model) {

                HadInvoteCodeDataModel data = model.getData();
                // With null data nothing reaches the view, but the indicator is still stopped
                // below.
                if(data != null ){//有数据
                  hasNextPage = data.getShareList().isHasNextPage();
                    if(userShareInfoView !=null){
                        userShareInfoView.showTotal(data.getShareList().getTotal());
                        if(isrefresh){
                            userShareInfoView.refresh(model.getData().getShareList().getList());
                        }else{
                            userShareInfoView.loadmore(model.getData().getShareList().getList());
                        }

                    }

                }
                finishLoad();
            }

            // Every failure path does the same thing: undo a load-more's page bump and stop the
            // indicator. A refresh stays on page 1.
            @Override
            public void onFailed(Throwable e) {
                if(!isrefresh){ pageNum--; }
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if(!isrefresh){ pageNum--; }
                finishLoad();


            }

            @Override
            public void onAuthFailure(HadInvoteCodeModel oauthFailModel) {
                if(!isrefresh){ pageNum--; }
                finishLoad();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if(!isrefresh){ pageNum--; }
                finishLoad();
            }
        });

    }

    /**
     * Each callback path calls this, so the layout leaves its loading state whether the request
     * succeeds or fails.
     */
    private  void finishLoad(){
        if(isrefresh){
           refreshLayout.finishRefresh();
        }else{
         refreshLayout.finishLoadMore();
        }

    }
}
