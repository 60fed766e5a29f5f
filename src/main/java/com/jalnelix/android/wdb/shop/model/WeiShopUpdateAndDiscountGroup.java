/*
 * Group of commodities tied to a year and a day within it. equals and hashCode use year, dayInYear
 * and groupName. compareTo ranks by year, then dayInYear, newest first, so two groups on the same
 * day compare as 0 even when their names differ.
 */
package com.jalnelix.android.wdb.shop.model;

import java.util.List;

public class WeiShopUpdateAndDiscountGroup implements Comparable<WeiShopUpdateAndDiscountGroup> {

    //上新或折扣分组
    public String groupName;
    public List<WeiShopCommodityBean> commodities;
    public int dayInYear;
    public int year;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeiShopUpdateAndDiscountGroup that = (WeiShopUpdateAndDiscountGroup) o;

        if (year != that.year) return false;
        if (dayInYear != that.dayInYear) return false;
        return groupName != null ? groupName.equals(that.groupName) : that.groupName == null;

    }

    @Override
    public int hashCode() {
        int result = 31 * year + dayInYear;
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(WeiShopUpdateAndDiscountGroup another) {
        // A larger year, or the same year with a larger dayInYear, returns -1; for example, in one
        // year dayInYear 40 sorts before 12. A null or other-class argument returns 1.
        if (this == another) {
            return 0;
        }
        if (another == null || getClass() != another.getClass()) {
            return 1;
        }
        if (this.year > another.year) {
            return -1;
        } else if (this.year < another.year) {
            return 1;
        }

        if (this.dayInYear > another.dayInYear) {
            return -1;
        } else if (this.dayInYear < another.dayInYear) {
            return 1;
        }
        return 0;

    }
}
