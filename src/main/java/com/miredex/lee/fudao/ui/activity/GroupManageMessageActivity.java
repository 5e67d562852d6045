package com.miredex.lee.fudao.ui.activity;

import android.app.Activity;

/**
 * 群管理消息
 */
public class GroupManageMessageActivity extends Activity {
}
