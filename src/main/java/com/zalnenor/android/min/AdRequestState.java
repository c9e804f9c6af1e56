package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.Collection;

/** A verification vendor of an ad: its key and its tracking URLs. */
public final class AdRequestState {
    public final String key;
    public final Collection<UrlTarget> extras;

    public AdRequestState(String key, Collection<UrlTarget> extras) {
        this.key = key;
        // Null becomes an empty list. A non-null collection is kept as given, not copied.
        this.extras = extras == null ? new ArrayList<>() : extras;
    }

    public String getKey() {
        return key;
    }
}
