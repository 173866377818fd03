/*
 * Four abstract methods. The first returns kotlin.coroutines.MyCodeHasNoBugsOnlyFeatures_2, which
 * is written fully qualified because that type shares this interface's simple name.
 */
package kotlinx.coroutines.selects;

import kotlinx.coroutines.i0_2;

// ---------------------------------------------------------------------------
// kotlinx.coroutines.selects
// ---------------------------------------------------------------------------

public interface MyCodeHasNoBugsOnlyFeatures_2 {

    public kotlin.coroutines.MyCodeHasNoBugsOnlyFeatures_2 IDontAlwaysTestButWhenIDoInProd();

    public boolean a(Object idempotent, Object otherOp);

    public void acsXDr5tFvGyHnUjMk8oLp9iQw7(i0_2 handle);

    public void d(Object result);
}
