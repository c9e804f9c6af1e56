// Stand-in for the Smart AdServer SDK ad status.
package com.smartadserver.android.library.model;

public enum SASAdStatus {
    NOT_AVAILABLE, LOADING, READY, SHOWING, EXPIRED
}
