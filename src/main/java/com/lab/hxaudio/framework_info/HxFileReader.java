/*
 * Lets an Activity pick any document through the system picker, parse it as a binary record stream
 * and pass each decoded entry to a listener. openFilePicker must be called first, and the host
 * Activity forwards its onActivityResult here. The stream holds a count of key/boolean pairs, then
 * a count of keyed float lists, each list prefixed by its own length. It is read in
 * DataInputStream format, with big-endian numbers and modified-UTF-8 keys.
 */
package com.lab.hxaudio.framework_info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HxFileReader {

    /**
     * Ties the picker's result back to this reader; onActivityResult ignores every other request
     * code.
     */
    private static final int REQUEST_OPEN_FILE = 1002;

    private Activity activity;

    private HxFileListener listener;

    public HxFileReader(Activity activity) {
        this.activity = activity;
    }

    public void setListener(HxFileListener listener) {
        this.listener = listener;
    }

    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, REQUEST_OPEN_FILE);
    }

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Reads the file only when the result matches the picker's request code, is RESULT_OK and
        // carries a URI, so a cancelled pick does nothing.
        if (reqCode == REQUEST_OPEN_FILE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                readHxFile(uri);
            }
        }
    }

    private void readHxFile(Uri uri) {
        try (InputStream is = activity.getContentResolver().openInputStream(uri);
             DataInputStream dis = new DataInputStream(is)) {

            // setListener must be called before a file is read, because each entry goes straight
            // to the listener. A short file raises EOFException, which is an IOException, so
            // entries already delivered stay delivered and the rest is only logged.
            int booleanCount = dis.readInt();
            for (int i = 0; i < booleanCount; i++) {
                String key = dis.readUTF();
                boolean val = dis.readBoolean();
                Log.d("HxFileReader", "Boolean [" + key + "]: " + val);
                listener.onBooleanValue(key, val);
            }

            int listCount = dis.readInt();
            for (int i = 0; i < listCount; i++) {
                String key = dis.readUTF();
                // Each list carries its own length, so a count of 2 is followed by exactly two
                // 4-byte floats before the next key.
                int floatCount = dis.readInt();
                ArrayList<Float> result = new ArrayList<>();
                for (int j = 0; j < floatCount; j++) {
                    result.add(dis.readFloat());
                }
                Log.d("HxFileReader", "Float list [" + key + "]: " + result.toString());
                listener.onFloatListValue(key, result);
            }

            dis.close();

        } catch (IOException e) {
            Log.e("HxFileReader", "Error reading .hx file", e);
        }
    }

}
