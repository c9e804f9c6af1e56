// Stand-in for the Open Measurement SDK (partner build) interaction types.
package com.iab.omid.library.feedad.adsession.media;

public enum InteractionType {
    CLICK, INVITATION_ACCEPTED
}
