/* Stand-in for the maker's MVP library: the marker type of a presenter's view. */
package com.jalnelix.android.lib.mvp.base;

public interface MvpView {
}
