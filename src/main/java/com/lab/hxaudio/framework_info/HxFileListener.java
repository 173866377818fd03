package com.lab.hxaudio.framework_info;

import java.util.List;

/**
 * Receives the entries of a .hx file as HxFileReader reads them.
 */
public interface HxFileListener {
    void onBooleanValue(String key, boolean value);

    void onFloatListValue(String key, List<Float> values);
}
