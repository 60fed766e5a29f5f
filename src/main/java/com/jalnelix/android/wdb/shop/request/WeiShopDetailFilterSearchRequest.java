/*
 * Serializable paging request for a shop's items in one category. page starts at 0 and limit at
 * 10. orderType is an int that defaults to 0, while sortType is an Integer, so it can be left
 * null. Every getter and setter reads or writes its field directly.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class WeiShopDetailFilterSearchRequest implements Serializable {

	private static final long serialVersionUID = 4332033566996352292L;

	public int page;
	public int limit = 10;
	public String categoryId;
	public String shopId;
	public int orderType;
	public Integer sortType;

	public void setPage(int page) {
		this.page = page;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public int getPage() {
		return page;
	}

	public int getLimit() {
		return limit;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getShopId() {
		return shopId;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public Integer getSortType() {
		return sortType;
	}

	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}
}
