/*
 * Serializable summary of a related shop. getFormatNum passes counts above 9999 through StringUtil
 * and returns smaller counts unchanged.
 */
package com.jalnelix.android.wdb.shop.model;

import com.jalnelix.android.wdb.business.tool.StringUtil;

import java.io.Serializable;

public class RelateShopBean implements Serializable {

  public String shopId;
  public String shopName;
  public String collectNum;
  public String logo;
  public String frontCover;
  public String note;
  public String spoor;
  public boolean isFavorite;

  public String getFormatNum(){
    // Integer.parseInt throws NumberFormatException when collectNum is null or not a plain
    // integer.
    int num = Integer.parseInt(collectNum);
    if (num > 9999){
      return StringUtil.getSoldNumString(num);
    }else{
      return collectNum;
    }
  }

}
