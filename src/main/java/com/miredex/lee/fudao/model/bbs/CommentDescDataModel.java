/*
 * Empty subclass giving comment detail its own type; every member is inherited from
 * CommentListModel.
 */
package com.miredex.lee.fudao.model.bbs;

public class CommentDescDataModel extends CommentListModel {
}
