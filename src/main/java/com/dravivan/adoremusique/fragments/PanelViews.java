/*
 * Panel fragment that shows the playing track's title, or a nothing-playing text. It registers
 * with its BaseActivity as a PlaybackListener and answers all three notifications by reading the
 * title from the bound service again.
 */
package com.dravivan.adoremusique.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravivan.adoremusique.PlaybackController;
import com.dravivan.adoremusique.R;
import com.dravivan.adoremusique.activities.BaseActivity;
import com.dravivan.adoremusique.listeners.PlaybackListener;

public class PanelViews extends Fragment implements PlaybackListener {
    /**
     * Static, so each new view replaces the last one and tests can read it; the inflated
     * panel_views root must be a TextView, because notifyMetaChanged casts it.
     */
    public static View overlay;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        overlay = inflater.inflate(R.layout.panel_views, container, false);
        ((BaseActivity) getActivity()).addListener(this);
        // Fills in the text at once instead of waiting for the first notification.
        notifyMetaChanged();
        return overlay;
    }

    public void notifyMetaChanged() {
        // A null service (not bound yet) and a null title (finished or empty queue) both show
        // nothing_playing.
        String name = PlaybackController.service == null ? null : PlaybackController.service.getTrackName();
        ((TextView) overlay).setText(name == null ? getString(R.string.nothing_playing) : name);
    }

    public void notifyRefresh() {
        notifyMetaChanged();
    }

    public void notifyPlaylistChanged() {
        notifyMetaChanged();
    }
}
