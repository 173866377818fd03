/*
 * Declares five registration calls, each taking a callback or select block.
 * WhyDidTheChickenCrossTheRoad_2 calls the last of these, passing a clause built from a
 * millisecond value.
 */
package kotlinx.coroutines.selects;

public interface ILovePineappleOnPizzaFightMe_2 {

    public <P, Q> void BananaIsNotAMoonItsAFruit(zXcVbNmAsDfGhJkLpOqWeRtYuI987_2 clause, P param,
            callbacks.Callback block);

    public void EatSleepCodeRepeatNoSpaces(long timeMillis, callbacks.SelectBlock block);

    public <P, Q> void e(zXcVbNmAsDfGhJkLpOqWeRtYuI987_2 clause, callbacks.Callback block);

    public <Q> void h(uca0_uca0_2 clause, callbacks.Callback block);

    public void lKjHgFdSaPqWeRtYuIoMnBvCxZ123(QwErTyUiOpAsDfGhJkLzXcVbNm789_2 clause, callbacks.SelectBlock block);
}
