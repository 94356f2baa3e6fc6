/*
 * Callbacks that PanelViews implements and registers through BaseActivity to hear of playback
 * changes.
 */
package com.dravivan.adoremusique.listeners;

public interface PlaybackListener {
    void notifyMetaChanged();

    void notifyRefresh();

    void notifyPlaylistChanged();
}
