/* Stand-in for the maker's business tool library: a HashMap that drops puts of null values. */
package com.jalnelix.android.wdb.business.tool;

import java.util.HashMap;

public class NullMap<K, V> extends HashMap<K, V> {

    public NullMap() {
    }

    public NullMap(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public V put(K key, V value) {
        return value == null ? get(key) : super.put(key, value);
    }
}
