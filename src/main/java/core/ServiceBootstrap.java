package core;

import android.content.ComponentName;
import android.content.Context;
import android.service.quicksettings.TileService;

import com.lab.hxaudio.AudioEffectTileService;

/** Follow-ups of the audio control service: an output change asks the tile to redraw its scene. */
public final class ServiceBootstrap {
    private ServiceBootstrap() {
    }

    public static void onOutputChanged(Context context) {
        try {
            TileService.requestListeningState(context, new ComponentName(context, AudioEffectTileService.class));
        } catch (RuntimeException ignored) {
            // The tile is not added; nothing to redraw.
        }
    }
}
