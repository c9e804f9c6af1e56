/*
 * HashMap from each key to a list of values, adding nothing of its own.
 */
package com.zalnenor.android.min;

import java.util.HashMap;
import java.util.List;

public final class MultiValueMap<K, V> extends HashMap<K, List<V>> {
}
