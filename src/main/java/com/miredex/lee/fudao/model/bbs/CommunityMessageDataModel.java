/*
 * Empty subclass naming the community message payload; all fields come from MessageDataModel.
 */
package com.miredex.lee.fudao.model.bbs;

public class CommunityMessageDataModel extends MessageDataModel {
}
