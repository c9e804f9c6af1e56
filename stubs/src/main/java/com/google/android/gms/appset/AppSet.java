// Stand-in for Google Play services' AppSet: an app-scoped random id made once per install.
package com.google.android.gms.appset;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import java.util.UUID;

public final class AppSet {
    private AppSet() {}

    public static AppSetIdClient getClient(Context context) {
        Context app = context.getApplicationContext();
        return () -> {
            Task<AppSetIdInfo> task = new Task<>();
            new Thread(() -> {
                SharedPreferences prefs = app.getSharedPreferences("gms_appset", Context.MODE_PRIVATE);
                String id = prefs.getString("appsetid", null);
                if (id == null) {
                    // Stub: a UUID kept in app preferences, always SCOPE_APP, instead of the Play
                    // services id.
                    id = UUID.randomUUID().toString();
                    prefs.edit().putString("appsetid", id).commit();
                }
                task.setResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
            }).start();
            return task;
        };
    }
}
