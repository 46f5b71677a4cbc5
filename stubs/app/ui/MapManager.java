// Stand-in for the map SDK's manager: there is no SDK key check or engine to start here.
package app.ui;

import android.content.Context;

import app.core.api.SdkStatus;
import lib.service.callback.ErrorCallback;

public class MapManager {
    private final Context context;

    public MapManager(Context context) {
        this.context = context;
    }

    public boolean init(String key, ErrorCallback callback) {
        SdkStatus.active = true;
        return true;
    }

    public Context getContext() {
        return context;
    }
}
