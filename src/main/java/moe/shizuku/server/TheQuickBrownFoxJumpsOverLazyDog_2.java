/*
 * Binder interface with one no-argument call and e, which takes an IBinder; instances go into h
 * and j.
 */
package moe.shizuku.server;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface TheQuickBrownFoxJumpsOverLazyDog_2 extends IInterface {

    void MayTheForceBeWithYouAlways() throws RemoteException;

    void e(IBinder binder) throws RemoteException;
}
