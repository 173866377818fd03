package app.resources;

/**
 * Two kinds of public, non-final static field: ints holding small values from 0 to 11, with
 * repeats, and int arrays whose entries each run in ascending order, which new entries should
 * keep. The arrays copy several AttrIds values as literals, so a change in AttrIds does not reach
 * them. Array contents are mutable and shared, so writing an element changes it for every reader.
 */
public final class StyleableIds {
    private StyleableIds() {
    }

    public static int styleable1 = 4;
    public static int styleable2 = 6;
    public static int styleable3 = 1;
    public static int styleable4 = 2;
    public static int styleable5 = 2;
    public static int styleable6 = 0;
    public static int styleable7 = 3;
    public static int styleable8 = 1;
    public static int styleable9 = 0;
    public static int styleable10 = 0;
    public static int styleable11 = 3;
    public static int styleable12 = 1;
    public static int styleable13 = 3;
    public static int styleable14 = 4;
    public static int styleable15 = 5;
    public static int styleable16 = 6;
    public static int styleable17 = 7;
    public static int styleable18 = 8;
    public static int styleable19 = 9;
    public static int styleable20 = 0;
    public static int styleable21 = 1;
    public static int styleable22 = 2;
    public static int styleable23 = 3;
    public static int styleable24 = 1;
    public static int styleable25 = 4;
    public static int styleable26 = 0;
    public static int styleable27 = 5;
    public static int styleable28 = 6;
    public static int styleable29 = 7;
    public static int styleable30 = 5;
    public static int styleable31 = 8;
    public static int styleable32 = 9;
    public static int styleable33 = 10;
    public static int styleable34 = 11;
    public static int styleable35 = 0;
    public static int styleable36 = 1;
    public static int styleable37 = 4;
    public static int styleable38 = 2;
    /**
     * Same values as AttrIds.attr2 and attr15, in that order.
     */
    public static int[] styleable39 = {2130904048, 2130904107};
    /**
     * The last two entries equal AttrIds.attr14 and attr5; the first equals the first entry of
     * styleable44.
     */
    public static int[] styleable40 = {16843173, 16843551, 16844359, 2130903086, 2130903729};
    /**
     * Seven consecutive values, equal to AttrIds.attr11, attr4, attr6, attr8, attr17, attr7 and
     * attr16 in that order.
     */
    public static int[] styleable41 = {2130903603, 2130903604, 2130903605, 2130903606, 2130903607,
            2130903608, 2130903609};
    /**
     * The last five entries equal AttrIds.attr9, attr1, attr10, attr13 and attr3.
     */
    public static int[] styleable42 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903601,
            2130903610, 2130903611, 2130903612, 2130904400};
    /**
     * With twelve entries this is the longest array, and like styleable44 it holds no AttrIds
     * value.
     */
    public static int[] styleable43 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] styleable44 = {16843173, 16844052};
}
