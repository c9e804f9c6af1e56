// Stand-in for the SuperAwesome SDK event listener.
package tv.superawesome.sdk.publisher;

public interface SAInterface {
    void onEvent(int placementId, SAEvent event);
}
