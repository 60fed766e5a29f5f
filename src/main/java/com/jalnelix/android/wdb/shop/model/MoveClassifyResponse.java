/*
 * Serializable result of a move check, carrying whether the move is allowed and a collect flag.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class MoveClassifyResponse implements Serializable {
    private static final long serialVersionUID = 4101659534936234628L;
    /**
     * 能否移动
     */
    public boolean success;
    /**
     * 该店所有操作是否存在收藏在普通分类
     */
    public boolean hasCollect;
}
