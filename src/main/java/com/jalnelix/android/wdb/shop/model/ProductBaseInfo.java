/*
 * Carries basic product fields and moves them between Android components as a Parcelable, with
 * equality over all fields. writeToParcel and CREATOR must handle the same fields in the same
 * order, and equals and hashCode must cover the same fields, so a new field needs all four updated
 * together.
 */
package com.jalnelix.android.wdb.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品基础信息
 */
public class ProductBaseInfo implements Parcelable {

  public String id;

  public String name;

  public String pic;

  public float price;

  public float originalPrice;

  public float discount;

  /**
   * 是否售罄
   */
  public int soldout;
  /**
   * 库存数
   */
  public int stock;
  public int distance;
  public String placeName;
  public String adData;
  public String adsk;
  public String vsm;
  public String reqID;
  public String spoor;

  /**
   * Returns 0 because no file descriptors are written.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes three strings, three floats, three ints, then six strings. createFromParcel reads
   * exactly this sequence, so reordering either side corrupts every later field.
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(id);
    parcel.writeString(name);
    parcel.writeString(pic);
    parcel.writeFloat(price);
    parcel.writeFloat(originalPrice);
    parcel.writeFloat(discount);
    parcel.writeInt(soldout);
    parcel.writeInt(stock);
    parcel.writeInt(distance);
    parcel.writeString(placeName);
    parcel.writeString(adData);
    parcel.writeString(adsk);
    parcel.writeString(vsm);
    parcel.writeString(reqID);
    parcel.writeString(spoor);
  }

  /**
   * Rebuilds an instance through the no-argument constructor, reading fields in the order
   * writeToParcel wrote them.
   */
  public static final Parcelable.Creator<ProductBaseInfo> CREATOR = new Parcelable.Creator<ProductBaseInfo>() {
    @Override
    public ProductBaseInfo createFromParcel(Parcel parcel) {
      ProductBaseInfo productBaseInfo = new ProductBaseInfo();

      productBaseInfo.id = parcel.readString();
      productBaseInfo.name = parcel.readString();
      productBaseInfo.pic = parcel.readString();
      productBaseInfo.price = parcel.readFloat();
      productBaseInfo.originalPrice = parcel.readFloat();
      productBaseInfo.discount = parcel.readFloat();
      productBaseInfo.soldout = parcel.readInt();
      productBaseInfo.stock = parcel.readInt();
      productBaseInfo.distance = parcel.readInt();
      productBaseInfo.placeName = parcel.readString();
      productBaseInfo.adData = parcel.readString();
      productBaseInfo.adsk = parcel.readString();
      productBaseInfo.vsm = parcel.readString();
      productBaseInfo.reqID = parcel.readString();
      productBaseInfo.spoor = parcel.readString();
      return productBaseInfo;
    }

    @Override
    public ProductBaseInfo[] newArray(int i) {
      return new ProductBaseInfo[i];
    }
  };

  /**
   * Compares all fifteen fields. Floats go through Float.compare, so NaN equals NaN while 0.0f and
   * -0.0f count as different.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ProductBaseInfo)) return false;

    ProductBaseInfo that = (ProductBaseInfo) o;

    if (Float.compare(that.discount, discount) != 0) return false;
    if (distance != that.distance) return false;
    if (Float.compare(that.originalPrice, originalPrice) != 0) return false;
    if (Float.compare(that.price, price) != 0) return false;
    if (soldout != that.soldout) return false;
    if (stock != that.stock) return false;
    if (id != null ? !id.equals(that.id) : that.id != null) return false;
    if (name != null ? !name.equals(that.name) : that.name != null) return false;
    if (pic != null ? !pic.equals(that.pic) : that.pic != null) return false;
    if (placeName != null ? !placeName.equals(that.placeName) : that.placeName != null)
      return false;
    if (adData != null ? !adData.equals(that.adData) : that.adData != null) return false;
    if (adsk != null ? !adsk.equals(that.adsk) : that.adsk != null) return false;
    if (vsm != null ? !vsm.equals(that.vsm) : that.vsm != null) return false;
    if (spoor != null ? !spoor.equals(that.spoor) : that.spoor != null) return false;
    return reqID != null ? reqID.equals(that.reqID) : that.reqID == null;

  }

  /**
   * Folds the same fifteen fields with multiplier 31, and null fields count as 0. The != +0.0f
   * test also sends -0.0f to 0, so both zeros share a hash, which stays consistent with equals
   * because unequal objects may share a hash.
   */
  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (pic != null ? pic.hashCode() : 0);
    result = 31 * result + (price != +0.0f ? Float.floatToIntBits(price) : 0);
    result = 31 * result + (originalPrice != +0.0f ? Float.floatToIntBits(originalPrice) : 0);
    result = 31 * result + (discount != +0.0f ? Float.floatToIntBits(discount) : 0);
    result = 31 * result + soldout;
    result = 31 * result + stock;
    result = 31 * result + distance;
    result = 31 * result + (placeName != null ? placeName.hashCode() : 0);
    result = 31 * result + (adData != null ? adData.hashCode() : 0);
    result = 31 * result + (adsk != null ? adsk.hashCode() : 0);
    result = 31 * result + (vsm != null ? vsm.hashCode() : 0);
    result = 31 * result + (reqID != null ? reqID.hashCode() : 0);
    result = 31 * result + (spoor != null ? spoor.hashCode() : 0);
    return result;
  }

}
