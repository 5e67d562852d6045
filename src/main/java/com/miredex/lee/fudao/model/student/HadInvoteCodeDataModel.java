/*
 * Wraps one MyStudentListDataModel under shareList, so its list and paging fields are reached
 * through getShareList.
 */
package com.miredex.lee.fudao.model.student;

public class HadInvoteCodeDataModel {
    private MyStudentListDataModel shareList;

    public MyStudentListDataModel getShareList() {
        return shareList;
    }

    public void setShareList(MyStudentListDataModel shareList) {
        this.shareList = shareList;
    }
}
