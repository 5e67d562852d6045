package com.miredex.lee.fudao.ui.activity;

/**
 * Declares no members and extends nothing, so it is not an Activity.
 */
public class FriendshipManageMessageActivity {

}
