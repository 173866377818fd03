/*
 * Binder interface returned by ThisIsFineDogInBurningRoom_2.mNbVcXzAsDfGhJkLpOqWeRtYuI456. Three
 * of its methods return ParcelFileDescriptors; the others return ints, booleans or nothing.
 */
package moe.shizuku.server;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface WhyDidTheChickenCrossTheRoad_2 extends IInterface {

    /**
     * Each ParcelFileDescriptor is Closeable and holds a file descriptor until closed.
     */
    ParcelFileDescriptor zXcVbNmAsDfGhJkLpOqWeRtYuI987() throws RemoteException;

    ParcelFileDescriptor QwErTyUiOpAsDfGhJkLzXcVbNm789() throws RemoteException;

    ParcelFileDescriptor TheQuickBrownFoxJumpsOverLazyDog() throws RemoteException;

    int c() throws RemoteException;

    int l() throws RemoteException;

    boolean acsXDr5tFvGyHnUjMk8oLp9iQw7(long data, String flags) throws RemoteException;

    boolean LifeIsShortUsePythonOrKotlin() throws RemoteException;

    void MyCodeHasNoBugsOnlyFeatures() throws RemoteException;

}
