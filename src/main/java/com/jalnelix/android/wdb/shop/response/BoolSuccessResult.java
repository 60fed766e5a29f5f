/*
 * Wraps one boolean success flag from an interface result.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;

/**
 * @brief 返回为boolean类型的接口结果，不可通用
 */

public class BoolSuccessResult implements Serializable {
    public boolean success;
}
