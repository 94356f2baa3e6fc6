/*
 * Robolectric helpers that AppTest shares, plus one run of the app. launch sets up a fake media
 * store with songs, a MusicService whose binder reaches bindService, synchronous async tasks and a
 * started MainActivity. The start test shuffles the songs from the songs system property and
 * prints the panel text.
 */
package com.dravivan.adoremusique;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dravivan.adoremusique.activities.MainActivity;
import com.dravivan.adoremusique.fragments.PanelViews;
import com.dravivan.adoremusique.service.MusicService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/** The start, with the device's part and the launch. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void addSong(String title, boolean playable) {
        var values = new ContentValues();
        values.put("title", title);
        values.put("is_music", 1);
        // Inserts the row and turns its new content URI into the data-source key that
        // ShadowMediaPlayer looks up.
        var song = DataSource.toDataSource(app(), app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
        if (playable) {
            // Registers the song as 1000 ms long with no preparation delay; a song left
            // unregistered is the unplayable kind that AppTest uses for Broken.
            ShadowMediaPlayer.addMediaInfo(song, new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    static ActivityController<MainActivity> launch(String... songs) {
        // Registers the fake provider under the media authority, so MediaStore URIs reach it.
        Robolectric.setupContentProvider(device.MediaStoreProvider.class, "media");
        for (String song : songs) {
            addSong(song, true);
        }
        var service = Robolectric.setupService(MusicService.class);
        // Makes bindService for MusicService deliver this instance's binder, so
        // MusicServiceStub.asInterface returns this very service.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class), service.onBind(null));
        // Runs async tasks, such as MainActivity's quick-controls task, at once on the calling
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void idle() {
        // Runs main-looper work that falls due within two seconds, such as posted broadcasts and
        // completion callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void shuffleAll(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_shuffle);
        idle();
    }

    @Test
    public void start() {
        // With no songs property, the two default titles are used; a value such as A,B is split at
        // commas into songs.
        shuffleAll(launch(System.getProperty("songs", "Rain Song,Blue Hour").split(",")).get());
        System.out.println("Panel: " + ((TextView) PanelViews.overlay).getText());
    }
}
