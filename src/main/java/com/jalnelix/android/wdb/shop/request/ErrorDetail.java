package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

/**
 * The cause carried by AbstractResponseJsonObjectCallback.ErrorEntity. Nothing fills or reads it
 * yet, so it carries no fields.
 */
public class ErrorDetail implements Serializable {
}
