/*
 * Static entry point to playback. bind starts and binds MusicService, songs queries the device's
 * music by title, and shuffleAll queues every song on the bound service in random order. The
 * static service field is read here and by other classes but is not set in this file, and
 * shuffleAll does nothing while it is null.
 */
package com.dravivan.adoremusique;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dravivan.adoremusique.service.MusicService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaybackController {
    public static MusicService service;

    public static ServiceToken bind(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, MusicService.class);
        // Starting the service before binding keeps it alive after the last unbind; a service that
        // is only bound ends then.
        context.startService(intent);
        // Gives null when binding fails, so a caller must check before handing the token to
        // unbind.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE) ? new ServiceToken(context, connection) : null;
    }

    public static void unbind(ServiceToken token) {
        token.context().unbindService(token.connection());
    }

    public static Cursor songs(Context context, String title) {
        // Keeps only rows with nonzero is_music whose title contains the text, sorted by title; an
        // empty title gives "%%", which matches all music, and shuffleAll relies on that.
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title"},
                "is_music != 0 AND title LIKE ?", new String[]{"%" + title + "%"}, "title");
    }

    public static void shuffleAll(Context context) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = songs(context, "")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        if (service != null && !ids.isEmpty()) {
            Collections.shuffle(ids);
            // Plays from index 0 of the shuffled list; for example, ids [3, 7, 9] may become [9,
            // 3, 7], so song 9 plays first.
            service.open(ids, 0);
        }
    }

    public record ServiceToken(Context context, ServiceConnection connection) {
    }
}
