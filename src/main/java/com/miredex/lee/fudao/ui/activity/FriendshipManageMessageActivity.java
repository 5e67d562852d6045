package com.miredex.lee.fudao.ui.activity;

import android.app.Activity;

/**
 * Declares no members: an empty screen.
 */
public class FriendshipManageMessageActivity extends Activity {

}
