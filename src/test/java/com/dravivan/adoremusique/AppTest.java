/*
 * Robolectric tests that drive the app through its menus and screens, each starting from
 * AppStart.launch. They cover shuffle playback with a failing song, dragging the sliding panel,
 * menu navigation, search, and the fullscreen and photo settings. open clicks a menu item, checks
 * which activity it started and builds that activity from the started intent.
 */
package com.dravivan.adoremusique;

import static com.dravivan.adoremusique.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.preference.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.dravivan.adoremusique.activities.*;
import com.dravivan.adoremusique.fragments.PanelViews;
import com.dravivan.adoremusique.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static <T extends Activity> T open(Activity from, int item, Class<T> screen) {
        shadowOf(from).clickMenuItem(item);
        var intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, so a menu item that opens the wrong screen fails here, before any
        // setup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void shuffleAllPlaysTheSongsAndAnUnplayableOneToastsOnceAfterAStopAndStart() {
        var main = launch("Rain Song");
        addSong("Broken", false);
        // Simulates a dropped service connection before the stop and start cycle, so playback must
        // still work after the restart.
        main.get().onServiceDisconnected(null);
        shuffleAll(main.pause().stop().restart().resume().get());
        // Expects exactly one live binding after the cycle, so the stop must release the old
        // binding and the restart must add only one.
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        assertEquals("Rain Song", ((TextView) PanelViews.overlay).getText().toString());
        // Expects a single toast naming Broken, so its failure is reported once despite the
        // disconnect and restart.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Error playing Broken", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDragPastHalfwayExpandsThePanelAndFadesItsBar() {
        View layout = launch().get().findViewById(R.id.sliding_layout), panel = layout.findViewById(R.id.quickcontrols_container);
        int top = panel.getTop();
        for (int step = 0; step < 20; step++) {
            // Action 0 is a down and 2 is a move, each raising y by top/30; with top 900, step 19
            // is at y = 910 - 570 = 340, past halfway.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, step == 0 ? 0 : 2, 10, top + 10 - step * top / 30, 0));
        }
        // Records the distance and the bar's alpha mid-drag, before the release.
        float moved = top - panel.getTop(), alpha = PanelViews.overlay.getAlpha();
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 10, top / 2, 0));
        idle();
        // Lets the panel's scroller take its step after the idle, so the settled position is what
        // gets read.
        layout.computeScroll();
        // Expects alpha to fall linearly with travel; for example, 570 moved of a final 900 gives
        // 1 - 570/900, about 0.37.
        assertEquals(1 - moved / (top - panel.getTop()), alpha, 0.01F);
        // Once the panel settles fully expanded, the bar must be invisible.
        assertEquals(0, PanelViews.overlay.getAlpha(), 0);
    }

    @Test
    public void theMenuOpensAboutThatGoesUpTheEqualizerWhereAPanelExistsAndShare() {
        var main = launch().get();
        // The action_rate item is expected to open AboutActivity.
        var about = open(main, R.id.action_rate, AboutActivity.class);
        shadowOf(about).clickMenuItem(android.R.id.home);
        // Home on About must finish it, returning to the main screen.
        assertTrue(about.isFinishing());
        var menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // With no activity for the equalizer intent, the menu must not contain the item.
        assertNull(menu.findItem(R.id.action_equalizer));
        // Registering a handler makes EqualizerSupport.isSupported true, so a freshly built menu
        // gets the item.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL),
                ShadowResolveInfo.newResolveInfo("Equalizer", "fx", "fx.Equalizer"));
        main.onCreateOptionsMenu(menu = new RoboMenu(main));
        main.onOptionsItemSelected(menu.findItem(R.id.action_equalizer));
        // The equalizer is started for a result, so it shows up in the for-result queue.
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
        shadowOf(main).clickMenuItem(R.id.action_share);
        // Share is expected to start a chooser that wraps the send intent in EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_app_summary), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchFindsAndPlaysASong() {
        var search = open(launch("Rain Song", "Blue Hour").get(), R.id.action_search, SearchActivity.class);
        // setQuery without submit still fires onQueryTextChange, which swaps in the filtered
        // cursor.
        search.searchView.setQuery("rain", false);
        // Only Rain Song contains rain, and SQLite LIKE ignores ASCII case, so rain matches Rain.
        assertEquals(1, search.list.getCount());
        // Passes the row's id, the song's _id, as a real tap would.
        search.list.performItemClick(null, 0, search.list.getItemIdAtPosition(0));
        assertEquals("Rain Song", PlaybackController.service.getTrackName());
    }

    @Test
    public void settingsSetFullscreenOnResumeAndAChosenPhotoButNotACancelledOne() {
        var main = launch();
        for (boolean fullscreen : new boolean[]{true, false}) {
            // commit writes at once, so the next resume reads the new value.
            PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("fullscreen", fullscreen).commit();
            // Masking with 3072 keeps FLAG_FULLSCREEN (1024) and FLAG_FORCE_NOT_FULLSCREEN (2048);
            // fullscreen true must leave exactly 1024, false exactly 2048.
            assertEquals(fullscreen ? 1024 : 2048, main.pause().resume().get().getWindow().getAttributes().flags & 3072);
        }
        var settings = open(main.get(), R.id.action_settings, SettingsActivity.class);
        var prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // Clicking the photo preference is expected to start the picker screen, captured next.
        prefs.findPreference("photo").performClick(prefs.getPreferenceScreen());
        var pick = shadowOf(settings).getNextStartedActivity();
        // Stores a 400x200 bitmap in the image store, so a real image URI exists to pick.
        var picked = Uri.parse(MediaStore.Images.Media.insertImage(app().getContentResolver(), Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), "", null));
        // Three tries: a cancel, an OK with a URI naming no image, and an OK with the real image;
        // only the last may save.
        for (Uri uri : new Uri[]{null, Uri.parse("content://media/none"), picked}) {
            var picker = Robolectric.buildActivity(ImagePicker.class, pick).setup().get();
            // A cancel still carries the real image's URI, so only the result code can stop it
            // from being saved.
            shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(uri == null ? picked : uri));
            // The picker must close after every result, whether cancelled or not.
            assertTrue(picker.isFinishing());
            // uri == picked compares references, so it is true only on the third try, the first
            // time a URI may be stored.
            assertEquals(uri == picked, Preferences.getImageUri() != null);
        }
        var photo = MainActivity.imageView.getDrawable();
        // Expects the saved 400x200 photo on MainActivity's image view at 1100x550, each side
        // times 2.75.
        assertEquals("1100x550", photo.getIntrinsicWidth() + "x" + photo.getIntrinsicHeight());
    }
}
