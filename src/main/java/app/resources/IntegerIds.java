package app.resources;

/**
 * Nine public, non-final static int ids; integer1 to integer4, integer8 and integer9 fill
 * 2131427437–2131427442 without gaps, while integer5 to integer7 lie well below.
 */
public final class IntegerIds {
    private IntegerIds() {
    }

    public static int integer1 = 2131427437;
    public static int integer2 = 2131427438;
    public static int integer3 = 2131427441;
    public static int integer4 = 2131427439;
    public static int integer5 = 2131427381;
    public static int integer6 = 2131427382;
    public static int integer7 = 2131427361;
    public static int integer8 = 2131427442;
    public static int integer9 = 2131427440;
}
