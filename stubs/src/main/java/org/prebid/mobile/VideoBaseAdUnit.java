// Stand-in for the Prebid Mobile SDK video ad unit: fetching demand answers asynchronously (it knows no bidders: no bids).
package org.prebid.mobile;

import java.util.List;
import stubs.ads.AdSim;

/**
 * Answers fetchDemand without any request, ignoring adRequest and the parameters; the Prebid SDK
 * queries Prebid Server and adds bid keywords to adRequest.
 */
public abstract class VideoBaseAdUnit {
    private final String configId;
    private Parameters parameters;

    protected VideoBaseAdUnit(String configId) {
        this.configId = configId;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public void fetchDemand(Object adRequest, OnCompleteListener listener) {
        final ResultCode code = configId == null || configId.isEmpty() ? ResultCode.INVALID_CONFIG_ID : ResultCode.NO_BIDS;
        AdSim.post(() -> listener.onComplete(code));
    }

    public static class Parameters {
        private List<String> mimes;
        private List<Signals.PlaybackMethod> playbackMethod;
        private List<Signals.Protocols> protocols;

        public List<String> getMimes() {
            return mimes;
        }

        public void setMimes(List<String> mimes) {
            this.mimes = mimes;
        }

        public List<Signals.PlaybackMethod> getPlaybackMethod() {
            return playbackMethod;
        }

        public void setPlaybackMethod(List<Signals.PlaybackMethod> playbackMethod) {
            this.playbackMethod = playbackMethod;
        }

        public List<Signals.Protocols> getProtocols() {
            return protocols;
        }

        public void setProtocols(List<Signals.Protocols> protocols) {
            this.protocols = protocols;
        }
    }
}
