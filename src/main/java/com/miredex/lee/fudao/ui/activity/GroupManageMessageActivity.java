package com.miredex.lee.fudao.ui.activity;

/**
 * 群管理消息
 */
public class GroupManageMessageActivity {
}
