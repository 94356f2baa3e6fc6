/*
 * Plays a queue of MediaStore audio ids through one MediaPlayer. open replaces the queue and plays
 * from an index. play tries each song from there, skips the ones that fail and broadcasts an error
 * for each, and the completion listener moves on to the next song. position is the state shared by
 * play, song and getTrackName.
 */
package com.dravivan.adoremusique.service;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {
    private final MediaPlayer player = new MediaPlayer();
    private List<Long> queue = new ArrayList<>();
    private int position;

    public void onCreate() {
        super.onCreate();
        // Playing past the end leaves position equal to the queue size, which ends play's loop and
        // makes getTrackName return null.
        player.setOnCompletionListener(mp -> play(position + 1));
    }

    public IBinder onBind(Intent intent) {
        return new MusicServiceStub(this);
    }

    public void open(List<Long> ids, int position) {
        // Keeps the caller's list itself, not a copy.
        queue = ids;
        play(position);
    }

    private Uri song() {
        // Needs position inside the queue; getTrackName checks this before calling.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, queue.get(position));
    }

    private void play(int from) {
        for (position = from; position < queue.size(); position++) {
            try {
                // reset returns the player to idle, so a new source can be set after a finished or
                // failed song.
                player.reset();
                player.setDataSource(this, song());
                player.prepare();
                player.start();
                // Sent only after start succeeds; the return stops the loop, and the remaining
                // songs wait for completion.
                sendBroadcast(new Intent("com.naman14.timber.metachanged"));
                return;
            } catch (Exception e) {
                // Sent once per failing song, with its title, and then the loop tries the next
                // one; with queue [A, broken B, C] played from 1, B is reported and C plays.
                sendBroadcast(new Intent("com.naman14.timber.trackerror").putExtra("trackname", getTrackName()));
            }
        }
    }

    public String getTrackName() {
        // Also covers an empty queue, where position 0 equals size 0.
        if (position >= queue.size()) {
            return null;
        }
        try (Cursor cursor = getContentResolver().query(song(), new String[]{"title"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }
}
