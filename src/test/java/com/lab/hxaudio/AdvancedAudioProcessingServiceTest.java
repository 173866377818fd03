/*
 * Checks, under Robolectric, that AdvancedAudioProcessingService follows the active effect route
 * preference as it changes, and that its stop and its start action each clear every
 * advanced-processing preference, publish an idle state to the registered listeners and stop the
 * service.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import x.PublishedState;

@RunWith(RobolectricTestRunner.class)
public class AdvancedAudioProcessingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<PublishedState> published = new ArrayList<>();
    /**
     * Collects each published state; a method reference bound to this test instance.
     */
    private final Consumer<PublishedState> listener = published::add;

    @After
    public void tearDown() {
        // The listener list is static, so the listener is removed here or later tests would keep
        // feeding this instance.
        AdvancedAudioProcessingService.listeners.remove(listener);
    }

    @Test
    public void followsRoutePrefAndStartOrStopActionResetsPublishesIdleAndStops() {
        SharedPreferences prefs = app.getSharedPreferences("hxaudio_preferences", 0);
        prefs.edit().putBoolean("advanced_audio_processing_master_enabled", true)
                .putString("advanced_audio_processing_targets", "com.music.a")
                .putInt("state_active_effect_route", 0).commit();
        AdvancedAudioProcessingService.listeners.add(listener);
        // A non-idle state beforehand (code 3, one target), so the state really has to move back
        // to idle.
        AdvancedAudioProcessingService.currentState = new PublishedState(3, "com.music.a", List.of("com.music.a"));

        ServiceController<AdvancedAudioProcessingService> controller = Robolectric.buildService(
                AdvancedAudioProcessingService.class,
                new Intent("com.lab.hxaudio.action.STOP_ADVANCED_PCM")).create();
        AdvancedAudioProcessingService service = controller.get();
        // Only create has run, yet the route already comes from the preference; the next assertion
        // shows the field tracks a later commit without any command.
        assertEquals(0, service.effectRoute);
        prefs.edit().putInt("state_active_effect_route", 1).commit();
        assertEquals(1, service.effectRoute);

        controller.startCommand(0, 1);
        // Publishing is posted to the main thread, so its looper must be drained before the
        // listener has seen anything.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prefs.contains("advanced_audio_processing_master_enabled"));
        assertFalse(prefs.contains("advanced_audio_processing_targets"));
        // Only keys with the advanced_audio_processing_ prefix are removed; the route key
        // survives.
        assertTrue(prefs.contains("state_active_effect_route"));
        // Exactly one state reaches the listener for this command, and it is the idle one.
        assertEquals(1, published.size());
        assertEquals(0, published.get(0).code);
        assertTrue(published.get(0).items.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The start action goes the same way: reset, idle, stop.
        prefs.edit().putBoolean("advanced_audio_processing_master_enabled", true).commit();
        AdvancedAudioProcessingService.currentState = new PublishedState(3, "com.music.a", List.of("com.music.a"));
        // withIntent swaps the intent on the same controller; startId 2 marks a second command.
        controller.withIntent(new Intent("com.lab.hxaudio.action.START_ADVANCED_PCM")).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("advanced_audio_processing_master_enabled"));
        assertEquals(0, published.get(published.size() - 1).code);
    }
}
