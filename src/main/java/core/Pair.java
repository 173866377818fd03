package core;

/** Up to three loosely typed values handed back together (callers cast each one). */
public final class Pair {
    public final Object first;
    public final Object second;
    public final Object third;

    public Pair(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
