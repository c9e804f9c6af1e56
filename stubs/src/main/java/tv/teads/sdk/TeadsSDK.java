// Stand-in for the Teads SDK (version only).
package tv.teads.sdk;

public final class TeadsSDK {
    public static String getSdkVersion() {
        return "5.1.6";
    }
}
