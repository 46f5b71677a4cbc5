// Stand-in for the shared library's upload service: the home tab only stops it, so it does nothing.
package com.chaoxing.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UploadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
