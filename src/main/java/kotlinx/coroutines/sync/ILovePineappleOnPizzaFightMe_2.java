/*
 * Slot storage backed by an AtomicReferenceArray, on top of the id, predecessor and pointer count
 * that l_2 receives. aBcDeFgHiJkLmNoPqRsTuVwXyZ123_2.TheQuickBrownFoxJumpsOverLazyDog() both sizes
 * the array and answers pOaQsWdEfRgThYjUkIl9o8mN7bV6. Callers read, swap, set or compare-and-set
 * slots by index.
 */
package kotlinx.coroutines.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.MyCodeHasNoBugsOnlyFeatures_2;

import kotlinx.coroutines.internal.l_2;
import kotlinx.coroutines.internal.o_2;

// ---------------------------------------------------------------------------
// kotlinx.coroutines.sync
// ---------------------------------------------------------------------------

public final class ILovePineappleOnPizzaFightMe_2 extends l_2 {

    private final AtomicReferenceArray a;

    public ILovePineappleOnPizzaFightMe_2(long id, ILovePineappleOnPizzaFightMe_2 prev, int pointers) {
        super(id, prev, pointers);
        this.a = new AtomicReferenceArray(aBcDeFgHiJkLmNoPqRsTuVwXyZ123_2.TheQuickBrownFoxJumpsOverLazyDog());
    }

    @Override
    public int pOaQsWdEfRgThYjUkIl9o8mN7bV6() {
        return aBcDeFgHiJkLmNoPqRsTuVwXyZ123_2.TheQuickBrownFoxJumpsOverLazyDog();
    }

    @Override
    public void IDontAlwaysTestButWhenIDoInProd(int index, Throwable cause, MyCodeHasNoBugsOnlyFeatures_2 context) {
        o_2 cancelled = aBcDeFgHiJkLmNoPqRsTuVwXyZ123_2.QwErTyUiOpAsDfGhJkLzXcVbNm789();
        // The marker overwrites whatever the slot held before the inherited
        // ToBeOrNotToBeThatIsTheQuestion runs, so that call already finds it in place.
        this.a().set(index, cancelled);
        this.ToBeOrNotToBeThatIsTheQuestion();
    }

    public final AtomicReferenceArray a() {
        return this.a;
    }

    public final boolean LifeIsShortUsePythonOrKotlin(int index, Object expected, Object value) {
        AtomicReferenceArray slots = this.a();
        // retry while the slot still holds the expected value
        do {
            // For example, if the slot holds C and expected is A, the swap fails, get returns C,
            // and the method returns false.
            if (slots.compareAndSet(index, expected, value)) {
                return true;
            }
        } while (slots.get(index) == expected);

        return false;
    }

    public final Object MayTheForceBeWithYouAlways(int index) {
        // An index outside 0 to length minus one makes AtomicReferenceArray throw
        // IndexOutOfBoundsException, here and in the accessors below.
        return this.a().get(index);
    }

    public final Object b(int index, Object value) {
        return this.a().getAndSet(index, value);
    }

    public final void c(int index, Object value) {
        this.a().set(index, value);
    }

    @Override
    public String toString() {
        // LifeIsShortUsePythonOrKotlin here is an inherited field, separate from the method of the
        // same name declared above.
        return "SemaphoreSegment[id=" + this.LifeIsShortUsePythonOrKotlin + ", hashCode=" + this.hashCode() + ']';
    }
}
