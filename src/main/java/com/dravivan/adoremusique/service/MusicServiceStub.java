/*
 * Local binder that hands the bound MusicService object itself to the client; asInterface gives
 * null for any other kind of binder.
 */
package com.dravivan.adoremusique.service;

import android.os.Binder;
import android.os.IBinder;

public class MusicServiceStub extends Binder {
    private final MusicService service;

    public MusicServiceStub(MusicService service) {
        this.service = service;
    }

    public static MusicService asInterface(IBinder binder) {
        return binder instanceof MusicServiceStub ? ((MusicServiceStub) binder).service : null;
    }
}
