/*
 * Base activity for the app's screens. onCreate binds to the playback service. The connection
 * callbacks store the service stub in the static PlaybackController.service field, which all
 * screens share. Between onStart and onStop a receiver turns playback broadcasts into
 * notifyMetaChanged, notifyRefresh and notifyPlaylistChanged calls, and each call is passed on to
 * the listeners registered with addListener. The class also applies the fullscreen preference on
 * resume, builds the shared options menu and ties the sliding panel's offset to an overlay's
 * alpha. Its inner task loads the quick-controls fragment into its container.
 */
package com.dravivan.adoremusique.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.ATEActivity;
import com.dravivan.adoremusique.PlaybackController;
import com.dravivan.adoremusique.R;
import com.dravivan.adoremusique.service.MusicServiceStub;
import com.dravivan.adoremusique.listeners.PlaybackListener;
import com.dravivan.adoremusique.fragments.PanelViews;
import com.dravivan.adoremusique.slidinguppanel.SlidingUpPanelLayout;
import com.dravivan.adoremusique.utils.EqualizerSupport;
import com.dravivan.adoremusique.utils.IntentLauncher;
import com.dravivan.adoremusique.utils.Preferences;
import com.dravivan.adoremusique.utils.ThemeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class BaseActivity extends ATEActivity implements ServiceConnection, PlaybackListener {
    /**
     * Handle returned by PlaybackController.bind. Non-null while this activity holds a binding, so
     * onResume and onDestroy can release it exactly once.
     */
    private PlaybackController.ServiceToken serviceToken;
    /**
     * The receiver reaches the activity only through a WeakReference, so being registered does not
     * keep a finished activity reachable.
     */
    private PlaybackStateReceiver playStateReceiver;
    /**
     * Listeners are notified in the order they were added. Nothing checks for duplicates, so a
     * listener added twice is notified twice.
     */
    private final ArrayList<PlaybackListener> listeners = new ArrayList<>();
    public boolean ready = false;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The token is released in onDestroy, and by onResume before it binds again whenever the
        // shared service reference has been cleared.
        this.serviceToken = PlaybackController.bind(this, this);
        this.playStateReceiver = new PlaybackStateReceiver(this);
        // The hardware volume keys change music volume while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    protected void onStart() {
        super.onStart();
        // Only these five actions reach the receiver, and only while the activity is started.
        // Broadcasts sent while it is stopped are missed, which the notifyMetaChanged call in
        // onResume makes up for.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.naman14.timber.playstatechanged");
        intentfilter.addAction("com.naman14.timber.metachanged");
        intentfilter.addAction("com.naman14.timber.refresh");
        intentfilter.addAction("com.naman14.timber.playlistchanged");
        intentfilter.addAction("com.naman14.timber.trackerror");
        this.registerReceiver(this.playStateReceiver, intentfilter);
    }

    protected void onStop() {
        super.onStop();
        this.unregisterReceiver(this.playStateReceiver);
    }

    public void onResume() {
        // A null shared service means the connection was lost (see onServiceDisconnected). The
        // stale token is released before binding again so the activity holds one binding, and
        // onServiceConnected will store the new stub.
        if (PlaybackController.service == null) {
            if (this.serviceToken != null) {
                PlaybackController.unbind(this.serviceToken);
            }
            this.serviceToken = PlaybackController.bind(this, this);
        }

        // Runs on every resume so listeners redraw from the current track, even if no broadcast
        // arrived while the screen was away.
        this.notifyMetaChanged();
        if (!Preferences.isFullscreen()) {
            // Each branch clears the opposite flag first, so a preference change never leaves both set.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // Writes the static field read by every screen, so the most recent connection's stub
        // replaces any earlier one.
        PlaybackController.service = MusicServiceStub.asInterface(ibinder);
        this.notifyMetaChanged();
    }

    public void onServiceDisconnected(ComponentName componentname) {
        // Clearing the field is what makes the next onResume rebind.
        PlaybackController.service = null;
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.serviceToken != null) {
            PlaybackController.unbind(this.serviceToken);
            this.serviceToken = null;
        }

        // The receiver has normally been unregistered already in onStop, and unregistering it
        // again throws. The exception is swallowed so the rest of the teardown still runs.
        try {
            this.unregisterReceiver(this.playStateReceiver);
        } catch (Throwable throwable) {
        }

        // Drops references to listeners so none are kept or notified after destruction.
        this.listeners.clear();
    }

    public void notifyMetaChanged() {
        // Skips null entries and forwards to each listener. The other two notify methods follow
        // the same pattern.
        Iterator<PlaybackListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            PlaybackListener playbacklistener = iterator.next();
            if (playbacklistener != null) {
                playbacklistener.notifyMetaChanged();
            }
        }

    }

    public void notifyRefresh() {
        Iterator<PlaybackListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            PlaybackListener playbacklistener = iterator.next();
            if (playbacklistener != null) {
                playbacklistener.notifyRefresh();
            }
        }

    }

    public void notifyPlaylistChanged() {
        Iterator<PlaybackListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            PlaybackListener playbacklistener = iterator.next();
            if (playbacklistener != null) {
                playbacklistener.notifyPlaylistChanged();
            }
        }

    }

    public void addListener(PlaybackListener playbacklistener) {
        // This activity's own notify methods loop over the listeners. Adding itself would make
        // notifyMetaChanged call itself without end, so subclasses override the notify methods
        // instead. A null listener is ignored.
        if (playbacklistener == this) {
            throw new UnsupportedOperationException("Override the method, don't add a listener");
        } else {
            if (playbacklistener != null) {
                this.listeners.add(playbacklistener);
            }

        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        // Removing the item when the equalizer is unsupported means the action_equalizer case
        // below can only fire on devices that support it.
        if (!EqualizerSupport.isSupported(this)) {
            menu.removeItem(R.id.action_equalizer);
        }

        // Tints the menu with the same theme key that getATEKey returns.
        ATE.applyMenu(this, this.getATEKey(), menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuitem) {
        switch(menuitem.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button acts as a back press.
                super.onBackPressed();
                return true;
            case R.id.action_search:
                IntentLauncher.openSearch(this);
                return true;
            case R.id.action_shuffle:
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        PlaybackController.shuffleAll(BaseActivity.this);
                    }
                }, 80L);
                return true;
            case R.id.action_rate:
                AboutActivity.show(this);
                return true;
            case R.id.action_share:
                this.shareApp();
                return true;
            case R.id.action_equalizer:
                IntentLauncher.openEqualizer(this);
                return true;
            case R.id.action_settings:
                IntentLauncher.openSettings(this);
                return true;
            default:
                return super.onOptionsItemSelected(menuitem);
        }
    }

    /**
     * Builds a plain-text SEND intent with a subject and body from string resources, and shows it
     * in a chooser with its own title.
     */
    private void shareApp() {
        String body = this.getString(R.string.share_app_summary);
        Intent sharingIntent = new Intent("android.intent.action.SEND");
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.try_this_app));
        sharingIntent.putExtra("android.intent.extra.TEXT", body);
        this.startActivity(Intent.createChooser(sharingIntent, this.getString(R.string.share_this_app_link)));
    }

    @Override
    public String getATEKey() {
        // The theme key is chosen for this activity by ThemeUtils, and it is also used for the
        // menu in onCreateOptionsMenu.
        return ThemeUtils.activityTheme(this);
    }

    /**
     * The overlay's alpha is 1 minus the slide offset. Fully collapsed (0) gives 1, fully expanded
     * (1) gives 0, and an offset of 0.25 gives 0.75. The static PanelViews.overlay is read on
     * every callback.
     */
    public void attachPanelSlideListener(SlidingUpPanelLayout slideupLayout) {
        slideupLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            public void onPanelSlide(View view, float slideOffset) {
                PanelViews.overlay.setAlpha(1.0F - slideOffset);
            }

            public void onPanelCollapsed(View view) {
                PanelViews.overlay.setAlpha(1.0F);
            }

            public void onPanelExpanded(View view) {
                PanelViews.overlay.setAlpha(0.0F);
            }

            public void onPanelAnchored(View view) {
            }

            public void onPanelHidden(View view) {
            }
        });
    }

    /**
     * doInBackground replaces the quickcontrols_container content with a new PanelViews fragment
     * and returns "Executed". onPostExecute hands that string to onFragmentLoaded, an empty hook
     * that subclasses can override.
     */
    public class LoadQuickControlsTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(String... input) {
            return this.loadQuickControls(input);
        }

        protected void onPostExecute(String s) {
            this.onFragmentLoaded(s);
        }

        protected String loadQuickControls(String... input) {
            PanelViews quickFrag = new PanelViews();
            // commitAllowingStateLoss commits even after the activity's state has been saved,
            // accepting that the change may be lost if the state is restored.
            BaseActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.quickcontrols_container, quickFrag).commitAllowingStateLoss();
            return "Executed";
        }

        protected void onFragmentLoaded(String s) {
        }
    }

    private static final class PlaybackStateReceiver extends BroadcastReceiver {
        private final WeakReference<BaseActivity> activityRef;

        public PlaybackStateReceiver(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Does nothing once the activity has been collected. The playstatechanged action is
         * received but triggers no call.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BaseActivity base = this.activityRef.get();
            if (base != null) {
                if (action.equals("com.naman14.timber.metachanged")) {
                    base.notifyMetaChanged();
                } else if (action.equals("com.naman14.timber.playstatechanged")) {
                } else if (action.equals("com.naman14.timber.refresh")) {
                    base.notifyRefresh();
                } else if (action.equals("com.naman14.timber.playlistchanged")) {
                    base.notifyPlaylistChanged();
                } else if (action.equals("com.naman14.timber.trackerror")) {
                    // Shows the failed track's name from the "trackname" extra.
                    Toast.makeText(base, context.getString(R.string.error_playing_track, intent.getStringExtra("trackname")), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
