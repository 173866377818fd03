/*
 * Binder interface in which every method throws RemoteException, so a call may run in another
 * process and fail there. It links the other interfaces: mNbVcXzAsDfGhJkLpOqWeRtYuI456 returns a
 * WhyDidTheChickenCrossTheRoad_2, h and j each take a TheQuickBrownFoxJumpsOverLazyDog_2 with a
 * Bundle, and p takes an ILovePineappleOnPizzaFightMe_2.
 */
package moe.shizuku.server;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ThisIsFineDogInBurningRoom_2 extends IInterface {

    boolean ToBeOrNotToBeThatIsTheQuestion(int uid) throws RemoteException;

    /**
     * Takes two String arrays and a String, and returns a second Binder object whose methods
     * supply ParcelFileDescriptors.
     */
    WhyDidTheChickenCrossTheRoad_2 mNbVcXzAsDfGhJkLpOqWeRtYuI456(String[] receivingFile, String[] sendingFile, String type) throws RemoteException;

    void WhySoSeriousLetsHaveFun(int uid, int flags, int options) throws RemoteException;

    String q(String process, String permission) throws RemoteException;

    void m(Intent intent) throws RemoteException;

    void k(int uid, int pid, int userId, Bundle args) throws RemoteException;

    int f() throws RemoteException;

    int h(TheQuickBrownFoxJumpsOverLazyDog_2 receiver, Bundle args) throws RemoteException;

    int j(TheQuickBrownFoxJumpsOverLazyDog_2 startWatching, Bundle intentData) throws RemoteException;

    String d() throws RemoteException;

    boolean o() throws RemoteException;

    void b(int userId) throws RemoteException;

    boolean a() throws RemoteException;

    int EatSleepCodeRepeatNoSpaces(String servicePackageName) throws RemoteException;

    int ThisIsFineDogInBurningRoom(int uid, int taskId) throws RemoteException;

    void n(String servicePackageName, String action) throws RemoteException;

    void ILovePineappleOnPizzaFightMe() throws RemoteException;

    void aBcDeFgHiJkLmNoPqRsTuVwXyZ123(IBinder token, Bundle bundle) throws RemoteException;

    void p(ILovePineappleOnPizzaFightMe_2 listener, Bundle bundle) throws RemoteException;

    int pOaQsWdEfRgThYjUkIl9o8mN7bV6() throws RemoteException;

}
