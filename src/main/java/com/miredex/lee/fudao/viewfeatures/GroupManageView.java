/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.miredex.lee.fudao.viewfeatures;

public interface GroupManageView {

}
