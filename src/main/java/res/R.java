package res;

public final class R {
    public static final class layout {
        public static int test_panel = com.lab.hxaudio.R.layout.test_panel;
    }

    public static final class id {
        public static int status_text = com.lab.hxaudio.R.id.status_text;
        public static int next_button = com.lab.hxaudio.R.id.next_button;
        public static int progress_view = com.lab.hxaudio.R.id.progress_view;
        public static int cancel_button = com.lab.hxaudio.R.id.cancel_button;
        public static int result_text = com.lab.hxaudio.R.id.result_text;
    }

    public static final class color {
        public static int text_color_day = com.lab.hxaudio.R.color.text_color_day;
        public static int text_color_night = com.lab.hxaudio.R.color.text_color_night;
    }
}
