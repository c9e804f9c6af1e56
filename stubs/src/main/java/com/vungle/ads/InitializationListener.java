// Stand-in for the Vungle SDK initialization listener.
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError error);
}
