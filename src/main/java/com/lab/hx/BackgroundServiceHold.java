package com.lab.hx;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the hxcore tile while "hold_back" is set, so that the process and the effects it
 * holds stay alive in the background; stopped when the tile turns off.
 */
public class BackgroundServiceHold extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
