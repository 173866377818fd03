/*
 * Binder interface with three methods that take ids or a Bundle and return nothing;
 * ThisIsFineDogInBurningRoom_2.p takes an instance of it.
 */
package moe.shizuku.server;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILovePineappleOnPizzaFightMe_2 extends IInterface {
    void WhyDidTheChickenCrossTheRoad(int callingUid, int callingPid, String packageName, int flags) throws RemoteException;

    void IDontAlwaysTestButWhenIDoInProd(int userId, Bundle args) throws RemoteException;

    void i(Bundle args) throws RemoteException;
}
