/*
 * Holds seven int arrays of identifiers and forty-nine int positions, all filled once by the
 * static block below. Reading any static field first triggers class initialization, so that block
 * has run before the first read returns. The private constructor blocks instantiation, so members
 * are reached through the class name. No field is final, so javac does not inline them into
 * callers: each read fetches the field's current value, including any value another class has
 * stored.
 */
package attrs;

// ---------------------------------------------------------------------------
// attrs
// ---------------------------------------------------------------------------

public final class StyleableAttrs {

    /**
     * The static block never assigns ATTR_INDEX_9, 16, 19, 27, 40, 42 or 44, so these keep Java's
     * default of 0, which is also the first valid array position.
     */
    public static int   ATTR_INDEX_1;
    public static int   ATTR_INDEX_2;
    public static int   ATTR_INDEX_3;
    public static int   ATTR_INDEX_4;
    public static int   ATTR_INDEX_5;
    public static int   ATTR_INDEX_6;
    public static int   ATTR_INDEX_7;
    public static int   ATTR_INDEX_8;
    public static int   ATTR_INDEX_9;
    public static int   ATTR_INDEX_10;
    public static int   ATTR_INDEX_11;
    public static int   ATTR_INDEX_12;
    public static int   ATTR_INDEX_13;
    public static int   ATTR_INDEX_14;
    public static int   ATTR_INDEX_15;
    public static int   ATTR_INDEX_16;
    public static int   ATTR_INDEX_17;
    public static int   ATTR_INDEX_18;
    public static int   ATTR_INDEX_19;
    public static int   ATTR_INDEX_20;
    public static int   ATTR_INDEX_21;
    public static int   ATTR_INDEX_22;
    public static int   ATTR_INDEX_23;
    public static int   ATTR_INDEX_24;
    public static int   ATTR_INDEX_25;
    public static int   ATTR_INDEX_26;
    public static int   ATTR_INDEX_27;
    public static int   ATTR_INDEX_28;
    public static int   ATTR_INDEX_29;
    public static int   ATTR_INDEX_30;
    public static int   ATTR_INDEX_31;
    public static int   ATTR_INDEX_32;
    public static int   ATTR_INDEX_33;
    public static int   ATTR_INDEX_34;
    public static int   ATTR_INDEX_35;
    public static int   ATTR_INDEX_36;
    public static int   ATTR_INDEX_37;
    public static int   ATTR_INDEX_38;
    public static int   ATTR_INDEX_39;
    public static int   ATTR_INDEX_40;
    public static int   ATTR_INDEX_41;
    public static int   ATTR_INDEX_42;
    public static int   ATTR_INDEX_43;
    public static int   ATTR_INDEX_44;
    public static int   ATTR_INDEX_45;
    public static int   ATTR_INDEX_46;
    public static int   ATTR_INDEX_47;
    public static int   ATTR_INDEX_48;
    public static int   ATTR_INDEX_49;
    /**
     * Each array below is in ascending numeric order, so Arrays.binarySearch can locate an entry
     * in it; ATTR_IDS_1, for example, runs from 16843173 up to 2130903729.
     */
    public static int[] ATTR_IDS_1;
    public static int[] ATTR_IDS_2;
    public static int[] ATTR_IDS_3;
    public static int[] ATTR_IDS_4;
    public static int[] ATTR_IDS_5;
    public static int[] ATTR_IDS_6;
    public static int[] ATTR_IDS_7;

    private StyleableAttrs() {
    }

    static {
        // Several positions repeat: ATTR_INDEX_13 and ATTR_INDEX_14 are both 5, and 1, 2, 3 and 4
        // each appear more than once, so a value alone does not tell which field it came from.
        ATTR_INDEX_1 = 5;
        ATTR_INDEX_2 = 6;
        ATTR_INDEX_3 = 2;
        ATTR_INDEX_4 = 7;
        ATTR_INDEX_5 = 8;
        ATTR_INDEX_6 = 9;
        ATTR_INDEX_7 = 10;
        // The largest position assigned, 11 (here and in ATTR_INDEX_41), is the last valid slot of
        // a twelve-element array such as ATTR_IDS_4 or ATTR_IDS_6, and is out of range for each of
        // the other five arrays.
        ATTR_INDEX_8 = 11;
        ATTR_INDEX_10 = 1;
        ATTR_INDEX_11 = 2;
        ATTR_INDEX_12 = 4;
        ATTR_INDEX_13 = 5;
        ATTR_INDEX_14 = 5;
        ATTR_INDEX_15 = 3;
        ATTR_INDEX_17 = 4;
        ATTR_INDEX_18 = 2;
        ATTR_INDEX_20 = 3;
        ATTR_INDEX_21 = 6;
        ATTR_INDEX_22 = 1;
        ATTR_INDEX_23 = 6;
        ATTR_INDEX_24 = 7;
        ATTR_INDEX_25 = 8;
        ATTR_INDEX_26 = 9;
        ATTR_INDEX_28 = 1;
        ATTR_INDEX_29 = 2;
        ATTR_INDEX_30 = 3;
        ATTR_INDEX_31 = 4;
        ATTR_INDEX_32 = 5;
        ATTR_INDEX_33 = 6;
        ATTR_INDEX_34 = 4;
        ATTR_INDEX_35 = 7;
        ATTR_INDEX_36 = 3;
        ATTR_INDEX_37 = 8;
        ATTR_INDEX_38 = 9;
        ATTR_INDEX_39 = 10;
        ATTR_INDEX_41 = 11;
        ATTR_INDEX_43 = 1;
        ATTR_INDEX_45 = 1;
        ATTR_INDEX_46 = 2;
        ATTR_INDEX_47 = 3;
        ATTR_INDEX_48 = 4;
        ATTR_INDEX_49 = 1;
        // ATTR_IDS_1 and ATTR_IDS_5 both begin with 16843173, and ATTR_IDS_6 and ATTR_IDS_7 both
        // begin with 16842948, so one identifier can appear in several arrays.
        ATTR_IDS_1 = new int[]{16843173, 16843551, 16844359, 2130903086, 2130903729};
        ATTR_IDS_2 = new int[]{2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609};
        ATTR_IDS_3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903601,
                2130903610, 2130903611, 2130903612, 2130904400};
        ATTR_IDS_4 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        ATTR_IDS_5 = new int[]{16843173, 16844052};
        ATTR_IDS_6 = new int[]{16842948, 16842987, 16842993, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562,
                2130903742, 2130904064, 2130904133, 2130904147};
        // ATTR_IDS_7 has a single element, so only position 0 is valid in it.
        ATTR_IDS_7 = new int[]{16842948};
    }
}
