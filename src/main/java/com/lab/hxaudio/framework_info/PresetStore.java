package com.lab.hxaudio.framework_info;

import android.app.Activity;
import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects switch states and float lists and saves them as a .hx file in the layout HxFileReader
 * reads: an int count of (UTF key, boolean) pairs, then an int count of (UTF key, int length,
 * floats) lists, all big-endian. save() asks the user where to create the file.
 */
public class PresetStore {

    private static final int REQUEST_CREATE_FILE = 1001;

    private final Activity activity;
    private final Map<String, Boolean> booleans = new LinkedHashMap<>();
    private final Map<String, ArrayList<Float>> lists = new LinkedHashMap<>();

    public PresetStore(Activity activity) {
        this.activity = activity;
    }

    public void put(String key, boolean value) {
        booleans.put(key, value);
    }

    public void putList(String key, ArrayList<Float> values) {
        lists.put(key, values);
    }

    public void save() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_TITLE, "settings.hx");
        activity.startActivityForResult(intent, REQUEST_CREATE_FILE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CREATE_FILE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        // "rwt" truncates a file that already holds a longer preset.
        ParcelFileDescriptor pfd = null;
        try {
            pfd = activity.getContentResolver().openFileDescriptor(data.getData(), "rwt");
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(pfd.getFileDescriptor()));
            dos.writeInt(booleans.size());
            for (Map.Entry<String, Boolean> e : booleans.entrySet()) {
                dos.writeUTF(e.getKey());
                dos.writeBoolean(e.getValue());
            }
            dos.writeInt(lists.size());
            for (Map.Entry<String, ArrayList<Float>> e : lists.entrySet()) {
                dos.writeUTF(e.getKey());
                dos.writeInt(e.getValue().size());
                for (float f : e.getValue()) {
                    dos.writeFloat(f);
                }
            }
            dos.flush();
        } catch (IOException e) {
            Log.e("PresetStore", "Error writing .hx file", e);
        } finally {
            // Closing the descriptor closes the stream's file too.
            if (pfd != null) try {
                pfd.close();
            } catch (Throwable ignore) {
            }
        }
    }
}
