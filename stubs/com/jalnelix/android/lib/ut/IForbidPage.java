/* Stand-in for the maker's UT (user tracking) library: marker for screens that the tracker does not record as pages of their own. */
package com.jalnelix.android.lib.ut;

public interface IForbidPage {
}
