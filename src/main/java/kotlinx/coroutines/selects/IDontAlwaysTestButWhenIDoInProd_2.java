/*
 * Four fixed constants with no fields or methods; each exists exactly once, so compare them with
 * == or switch on them.
 */
package kotlinx.coroutines.selects;

// ---------------------------------------------------------------------------
// kotlinx.coroutines.selects
// ---------------------------------------------------------------------------

public enum IDontAlwaysTestButWhenIDoInProd_2 {

    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED

}
