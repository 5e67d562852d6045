/*
 * Empty base type that makes every data model extending it Serializable.
 */
package com.miredex.lee.fudao.model;

import java.io.Serializable;

public class Model implements Serializable{
}
