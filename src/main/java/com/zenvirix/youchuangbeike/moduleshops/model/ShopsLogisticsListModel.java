/*
 * One tracking step with a time, a position text and a handler name, all Strings; nothing here
 * parses or orders them.
 */
package com.zenvirix.youchuangbeike.moduleshops.model;

public class ShopsLogisticsListModel {
  /**
   * The time stays as raw text, so parse it before ordering steps.
   */
  private String add_time;
  private String present_position;
  private String handler;

  public String getAdd_time() {
    return add_time;
  }

  public void setAdd_time(String add_time) {
    this.add_time = add_time;
  }

  public String getPresent_position() {
    return present_position;
  }

  public void setPresent_position(String present_position) {
    this.present_position = present_position;
  }

  public String getHandler() {
    return handler;
  }

  public void setHandler(String handler) {
    this.handler = handler;
  }
}
