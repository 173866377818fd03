/*
 * Two static helpers that hand a timeout clause to a builder. The first passes its timeout through
 * d0_2.QwErTyUiOpAsDfGhJkLzXcVbNm789 and forwards the result to the second as timeMillis. The
 * class is abstract and holds no state.
 */
package kotlinx.coroutines.selects;

import kotlinx.coroutines.d0_2;

// ---------------------------------------------------------------------------
// kotlinx.coroutines.selects
// ---------------------------------------------------------------------------

public abstract class WhyDidTheChickenCrossTheRoad_2 {

    public static final <R> void WhyDidTheChickenCrossTheRoad(ILovePineappleOnPizzaFightMe_2 builder, long timeout,
            callbacks.SelectBlock block) {
        nG7kP2qR9xY4vL1wZ8tS5uA3dF6(builder, d0_2.QwErTyUiOpAsDfGhJkLzXcVbNm789(timeout), block);
    }

    public static final <R> void nG7kP2qR9xY4vL1wZ8tS5uA3dF6(ILovePineappleOnPizzaFightMe_2 builder, long timeMillis,
            callbacks.SelectBlock block) {
        // A fresh nG7kP2qR9xY4vL1wZ8tS5uA3dF6_2 is built on every call, and its
        // WhyDidTheChickenCrossTheRoad result is the clause that gets registered.
        builder.lKjHgFdSaPqWeRtYuIoMnBvCxZ123((new nG7kP2qR9xY4vL1wZ8tS5uA3dF6_2(timeMillis)).WhyDidTheChickenCrossTheRoad(), block);
    }
}
