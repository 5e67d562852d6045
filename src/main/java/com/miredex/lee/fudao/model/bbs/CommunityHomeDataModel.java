/*
 * Empty subclass naming the community home payload; all fields come from CommunityGroupDataModel.
 */
package com.miredex.lee.fudao.model.bbs;

public class CommunityHomeDataModel extends CommunityGroupDataModel {
}
