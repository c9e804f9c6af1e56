package com.zalnenor.android.min;

/**
 * Sends an install or update event when the stored version is older than the current one
 * and stores the current version once the event was accepted.
 *
 */
public final class InstallTracker {

    public interface VersionCallback extends Callback<Integer>, ValueProvider<Integer> {
    }

    public final VersionCallback versionStore;
    public final BiCallback<Measurement, Callback<Boolean>> sink;
    public final SdkConfig settings;
    public final Mapper<InstallEvent.Type, InstallEvent> factory;

    /**
     * checkInstallVersion casts versionStore back to InstallVersionStore, so that type is required
     * here.
     */
    public InstallTracker(AdRequestQueue sink, SdkConfig settings, InstallVersionStore versionStore, Mapper<InstallEvent.Type, InstallEvent> installEventCreator) {
        this.versionStore = versionStore;
        this.sink = sink;
        this.settings = settings;
        this.factory = installEventCreator;
    }

    public final void checkInstallVersion() {
        int currentLocalVersion = settings.getVersionCode();
        // version of the previous installation, 0 if there was none
        int oldVersion = ((InstallVersionStore) versionStore).context
                .getSharedPreferences("com.zalnenor.android.pref.install", 0)
                .getInt("version", 0);

        // The version is read from private preferences, where 0 means no earlier install. Stored 0
        // sends INSTALL, and stored 12 with current 13 sends UPDATE. An equal or higher stored
        // version sends nothing.
        if (oldVersion < currentLocalVersion) {

            // create install event with correct state
            InstallEvent installEvent = factory.apply(oldVersion == 0
                    ? InstallEvent.Type.INSTALL
                    : InstallEvent.Type.UPDATE
            );

            // and send it to the ad queue
            sink.accept(installEvent, (Callback<Boolean>) consent -> notifyIfConsented(currentLocalVersion, consent));
        }
    }

    private void notifyIfConsented(final int newVersion, final Boolean consent) {
        // The version is stored only on true, so after false the event is sent again at the next
        // check. A null Boolean throws on unboxing.
        if (consent) {
            // store the version once the event was accepted
            versionStore.accept(newVersion);
        }
    }
}
