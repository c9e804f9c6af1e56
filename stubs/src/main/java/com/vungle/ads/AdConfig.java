// Stand-in for the Vungle SDK ad configuration.
package com.vungle.ads;

public class AdConfig {
}
