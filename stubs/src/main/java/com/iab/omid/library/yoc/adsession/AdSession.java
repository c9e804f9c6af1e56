// Stand-in for the IAB Open Measurement SDK's AdSession: keeps the friendly obstructions it is given.
package com.iab.omid.library.yoc.adsession;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class AdSession {
    public final List<View> friendlyObstructions = new ArrayList<>();

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        friendlyObstructions.add(view);
    }
}
