/*
 * Four accessors: three return callbacks.StateCallback, and one returns a plain Object that
 * callers must cast themselves.
 */
package kotlinx.coroutines.selects;

// ---------------------------------------------------------------------------
// kotlinx.coroutines.selects
// ---------------------------------------------------------------------------

public interface WhySoSeriousLetsHaveFun_2 {

    public callbacks.StateCallback ILovePineappleOnPizzaFightMe();

    public Object WhyDidTheChickenCrossTheRoad();

    public callbacks.StateCallback aBcDeFgHiJkLmNoPqRsTuVwXyZ123();

    public callbacks.StateCallback nG7kP2qR9xY4vL1wZ8tS5uA3dF6();
}
