package com.miredex.lee.fudao.ui.view.span;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * Marks an "@name" in the input. userId is the mentioned member (the @all text for everyone),
 * member the shown text.
 */
public class MemtionSpan extends ForegroundColorSpan {

    private String userId;
    private String member;

    public MemtionSpan() {
        super(Color.parseColor("#094CF8"));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
