/*
 * A filter option: a string "chosen" flag, an id and a name.
 */
package com.zenvirix.youchuangbeike.imp;

public interface FilterCondition {
	String isChoose();
	String getId();
	String getName();
}
