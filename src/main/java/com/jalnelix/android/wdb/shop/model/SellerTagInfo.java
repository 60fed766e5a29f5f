/*
 * Plain holder for one seller tag with no behaviour; cityWide is an int flag rather than a
 * boolean.
 */
package com.jalnelix.android.wdb.shop.model;

public class SellerTagInfo {
  /**
   * 标签id
   */
  public long tagId;
  /**
   * 标签名字
   */
  public String tagName;
  /**
   * 标签背景色
   */
  public String tagBgColor;
  /**
   * 标签是否是同城覆盖,1:是
   */
  public int cityWide;

}
