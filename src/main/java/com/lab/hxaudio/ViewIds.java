/*
 * Copies the generated R.id constants into non-final static fields, each named like its layout id,
 * so other code reads ids through this class. The values are set when the class initializes.
 */
package com.lab.hxaudio;

/**
 * View ids of the main screen and its permission dialog.
 */
public final class ViewIds {
    /**
     * Bottom navigation items and the three pages they switch between.
     */
    public static int bottom_nav = R.id.bottom_nav;
    public static int nav_home = R.id.nav_home;
    public static int nav_eq = R.id.nav_eq;
    public static int nav_advanced = R.id.nav_advanced;
    public static int page_home = R.id.page_home;
    public static int page_eq = R.id.page_eq;
    public static int page_advanced = R.id.page_advanced;
    /**
     * The EQ area: its graph, four preset slots, the named preset cards and the reset card.
     */
    public static int main_eq = R.id.main_eq;
    public static int eq_graph = R.id.eq_graph;
    public static int eq_preset_a = R.id.eq_preset_a;
    public static int eq_preset_b = R.id.eq_preset_b;
    public static int eq_preset_c = R.id.eq_preset_c;
    public static int eq_preset_d = R.id.eq_preset_d;
    public static int card_harman = R.id.card_harman;
    public static int card_jbl = R.id.card_jbl;
    public static int card_moondrop = R.id.card_moondrop;
    public static int card_macbook = R.id.card_macbook;
    public static int card_reset = R.id.card_reset;
    /**
     * Master toggle, expandable rows with their matching panels, and the file, balance and
     * inactive rows.
     */
    public static int toggle_master = R.id.toggle_master;
    public static int row_details = R.id.row_details;
    public static int row_more = R.id.row_more;
    public static int row_extra = R.id.row_extra;
    public static int row_read_home = R.id.row_read_home;
    public static int row_save_file = R.id.row_save_file;
    public static int row_pick_file = R.id.row_pick_file;
    public static int row_balance = R.id.row_balance;
    public static int row_inactive = R.id.row_inactive;
    public static int panel_details = R.id.panel_details;
    public static int panel_more = R.id.panel_more;
    public static int panel_extra = R.id.panel_extra;
    /**
     * The strength slider and three band sliders, then one switch per effect option.
     */
    public static int slider_strength = R.id.slider_strength;
    public static int slider_lf = R.id.slider_lf;
    public static int slider_mf = R.id.slider_mf;
    public static int slider_hf = R.id.slider_hf;
    public static int switch_pregain = R.id.switch_pregain;
    public static int switch_smart = R.id.switch_smart;
    public static int switch_sibilance = R.id.switch_sibilance;
    public static int switch_surround = R.id.switch_surround;
    public static int switch_virtual_bass = R.id.switch_virtual_bass;
    public static int switch_only_speaker = R.id.switch_only_speaker;
    /**
     * Link images, then the permission dialog's buttons.
     */
    public static int img_link_repo = R.id.img_link_repo;
    public static int img_link_social = R.id.img_link_social;
    public static int perm_btn_accessibility = R.id.perm_btn_accessibility;
    public static int perm_btn_battery = R.id.perm_btn_battery;
    public static int perm_btn_notification = R.id.perm_btn_notification;
    public static int perm_btn_accept = R.id.perm_btn_accept;
    /** The EQ graph on the main screen; EqualizerGraphView draws its gradient only there. */
    public static int equalizerGraph = R.id.eq_graph;

    /**
     * No instances; every member is static.
     */
    private ViewIds() {
    }
}
