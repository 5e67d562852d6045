/*
 * Holds four int counts with plain accessors; each reads 0 until set.
 */
package com.miredex.lee.fudao.model.student;

public class MyStudentHomeDataModel {
    private int followStudentCount;
    private int myStudentCount;
    /**
     * studentBuyCourseCount and studentUnBuyCourseCount are stored independently. Nothing here
     * checks that they add up to myStudentCount or to any other total, so a caller that shows a
     * sum must compute it.
     */
    private int studentBuyCourseCount;
    private int studentUnBuyCourseCount;

    public int getFollowStudentCount() {
        return followStudentCount;
    }

    public void setFollowStudentCount(int followStudentCount) {
        this.followStudentCount = followStudentCount;
    }

    public int getMyStudentCount() {
        return myStudentCount;
    }

    public void setMyStudentCount(int myStudentCount) {
        this.myStudentCount = myStudentCount;
    }

    public int getStudentBuyCourseCount() {
        return studentBuyCourseCount;
    }

    public void setStudentBuyCourseCount(int studentBuyCourseCount) {
        this.studentBuyCourseCount = studentBuyCourseCount;
    }

    public int getStudentUnBuyCourseCount() {
        return studentUnBuyCourseCount;
    }

    public void setStudentUnBuyCourseCount(int studentUnBuyCourseCount) {
        this.studentUnBuyCourseCount = studentUnBuyCourseCount;
    }
}
