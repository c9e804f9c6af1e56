package com.zalnenor.android.min;

/** A named value that replaces the macro [NAME] in tracking and tag URLs. */
public interface Header {
    String getName();

    String getValue();
}
