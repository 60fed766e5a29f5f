/* Stand-in for the maker's business library: the base of the follow/collect records. */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class CollectBaseBean implements Serializable {
}
