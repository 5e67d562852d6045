/*
 * Tab entry for the tab layout library that carries only a title; both icon getters return 0, so
 * no icon resource is supplied.
 */
package com.miredex.lee.fudao.ui.tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有文字的标签
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
