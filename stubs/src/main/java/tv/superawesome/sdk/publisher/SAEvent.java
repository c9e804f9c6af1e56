// Stand-in for the SuperAwesome SDK ad events.
package tv.superawesome.sdk.publisher;

public enum SAEvent {
    adLoaded, adEmpty, adFailedToLoad, adAlreadyLoaded, adShown, adFailedToShow, adClicked, adEnded, adClosed
}
