/*
 * Empty base interface that ChatView, ConversationView, MyFriendGroupInfo and SplashView extend.
 */
package com.miredex.lee.fudao.viewfeatures;

public interface MvpView {

}
