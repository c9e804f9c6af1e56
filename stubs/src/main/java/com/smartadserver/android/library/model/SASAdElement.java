// Stand-in for the Smart AdServer SDK ad element.
package com.smartadserver.android.library.model;

public class SASAdElement {
}
