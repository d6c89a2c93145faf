/*
 * Robolectric tests that start PlayerListActivity or PlayerActivity from an intent, then drive
 * them with clicks, broadcasts, lifecycle calls and looper idling. Each test checks the Android
 * MediaPlayer behind the activity, the play and timer button backgrounds, the shown picture and
 * the countdown text. The helpers reach the MediaPlayer through two reflected fields and read its
 * state from Robolectric's shadow. setUp installs a media provider before any activity starts, and
 * stopTimerThread runs after every test so that no countdown thread carries into the next one.
 */
package soltatra.droid.ddd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.ERROR;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;
import static soltatra.droid.ddd.doc.CGlobals.BROADCAST_MEDIAHASTOPAUSE;
import static soltatra.droid.ddd.doc.CGlobals.BROADCAST_MEDIAHASTOPLAY;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import soltatra.droid.ddd.doc.CGlobals;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Stays null until start runs, which lets stopTimerThread skip tests that failed before an
     * activity existed.
     */
    private Activity a;
    /**
     * Kept so that tests can destroy an activity without pressing back.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        // Every data source gets a 60000 ms duration and no preparation delay, so preparing
        // finishes on the next looper idle and no song ends during a test. A test can shorten this
        // by installing its own provider before start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stopTimerThread() {
        if (a == null) return;
        // Writes the activity's fields by name, and setField throws if a name no longer matches a
        // field.
        setField(a, "isTimerSet", false);
        setField(a, "threadHaveToRun", false);
    }

    private void start(Class<? extends Activity> type, Intent intent) {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(type, intent).setup();
        a = controller.get();
        // Runs the work posted during setup, such as the prepared callback, so playback is under
        // way before any assertion.
        shadowOf(getMainLooper()).idle();
    }

    private void startList(Integer... songs) {
        // Songs are passed as indexes, and position 0 picks the first entry, so startList(2, 0)
        // plays song 2 and then song 0.
        start(PlayerListActivity.class, new Intent().putExtra("position", 0)
                .putIntegerArrayListExtra("playlist", new ArrayList<>(Arrays.asList(songs))));
    }

    private MediaPlayer player() {
        // Takes two hops: the activity's mCurrentMediaPlayer, then the stub's mediaPlayer field,
        // which holds the shadowed Android player.
        return getField(getField(a, "mCurrentMediaPlayer"), "mediaPlayer");
    }

    private ShadowMediaPlayer.State state() {
        return shadowOf(player()).getState();
    }

    private int background(int viewId) {
        // Gives the drawable resource the background was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(a.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    private String loopText() {
        return ((TextView) a.findViewById(R.id.loop)).getText().toString();
    }

    private void assertPlays(int song, int backId) {
        assertEquals(STARTED, state());
        File file = getField(a, "myfile");
        // The song must have been copied to songN.mp3 in the app's private "dex" directory.
        assertEquals(new File(a.getDir("dex", Activity.MODE_PRIVATE), "song" + song + ".mp3"), file);
        assertTrue(file.isFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // sameAs compares dimensions as well as pixels, so the shown bitmap must equal this
        // half-size decode exactly.
        options.inSampleSize = 2;
        ImageView image = a.findViewById(R.id.imageView);
        assertTrue(BitmapFactory.decodeResource(a.getResources(), backId, options)
                .sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    /** Idles the main looper until the condition holds, failing after 4 s of real time. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Uses real time because the countdown runs on its own thread, which idling the looper
        // does not advance.
        long end = System.currentTimeMillis() + 4000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets the other thread move on, and the idle then runs whatever that thread
            // posted to the main looper, for up to about 200 polls.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void send(String action) {
        a.sendBroadcast(new Intent(action));
        // The receiver runs on the main looper, so the state only changes after this idle.
        shadowOf(getMainLooper()).idle();
    }

    private void chooseTimer(int row) {
        a.findViewById(R.id.loop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = getField(a, "listview");
        // Ties the row index to CGlobals.timerString, so a reordered list fails here and not later
        // in a test.
        assertEquals(CGlobals.timerString.get(row), list.getAdapter().getItem(row));
        list.performItemClick(null, row, row);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listPlayerPlaysCopiedSongsAndWrapsAtCompletion() {
        // With 1500 ms songs, each idle of 1600 ms passes the end of one song. The list [2, 0]
        // then goes 2 → 0 → 2, wrapping at the end.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        startList(2, 0);
        assertPlays(2, R.drawable.back2);
        assertEquals(R.drawable.btn_pause, background(R.id.play));

        // idleFor advances the looper clock, which is the clock ShadowMediaPlayer uses for
        // playback position.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertPlays(0, R.drawable.back0);

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertPlays(2, R.drawable.back2);
    }

    @Test
    public void playButtonTogglesPauseAndPlay() {
        startList(1);
        a.findViewById(R.id.play).performClick();
        assertEquals(PAUSED, state());
        assertEquals(R.drawable.btn_play, background(R.id.play));

        a.findViewById(R.id.play).performClick();
        assertEquals(STARTED, state());
        assertEquals(R.drawable.btn_pause, background(R.id.play));
    }

    @Test
    public void timerShowsCountdownAndOffClearsIt() throws Exception {
        startList(0);
        chooseTimer(1);
        // Waits for the first tick of the countdown thread.
        await(() -> !loopText().isEmpty());
        // Row 1 counts down from fifteen minutes, and 14:5x allows for up to ten seconds having
        // passed.
        assertTrue(loopText(), loopText().matches("14:5\\d"));

        chooseTimer(0);
        assertEquals("", loopText());
        assertEquals(R.drawable.btn_clocks, background(R.id.loop));
    }

    @Test
    public void timerFadesAtThreeSecondsAndPausesAtZero() throws Exception {
        start(PlayerActivity.class, new Intent().putExtra("index", 0));
        chooseTimer(1);
        // Moves the countdown close to its end, so the next ticks reach 00:03, where the volume
        // has already dropped below 1.0 and the song still plays.
        setField(a, "curSec", 4);
        await(() -> loopText().equals("00:03"));
        assertTrue(((PlayerActivity) a).mCurrentVolume < 1.0f);
        assertEquals(STARTED, state());

        // Once the count reaches zero, the text clears and playback pauses, as the user's pause
        // does.
        setField(a, "curSec", 0);
        await(() -> loopText().isEmpty());
        assertEquals(PAUSED, state());
        assertFalse(((PlayerActivity) a).mIsSupposedToBePlaying);
        assertEquals(R.drawable.btn_play, background(R.id.play));
    }

    @Test
    public void pauseBroadcastPausesAndPlayBroadcastResumesOnce() {
        startList(0);
        send(BROADCAST_MEDIAHASTOPAUSE);
        assertEquals(PAUSED, state());
        assertEquals(R.drawable.btn_play, background(R.id.play));

        send(BROADCAST_MEDIAHASTOPLAY);
        assertEquals(STARTED, state());
        assertEquals(R.drawable.btn_pause, background(R.id.play));

        // A pause by the user is not undone by a later play broadcast.
        a.findViewById(R.id.play).performClick();
        send(BROADCAST_MEDIAHASTOPLAY);
        assertEquals(PAUSED, state());
    }

    @Test
    public void playBroadcastLeavesPlayerPausedByUser() {
        startList(0);
        send(BROADCAST_MEDIAHASTOPAUSE);
        // Resumes by hand and then pauses by hand before the second broadcast pause, so the user's
        // pause is what the play broadcast must respect.
        a.findViewById(R.id.play).performClick();
        a.findViewById(R.id.play).performClick();
        send(BROADCAST_MEDIAHASTOPAUSE);
        send(BROADCAST_MEDIAHASTOPLAY);
        assertEquals(PAUSED, state());
    }

    @Test
    public void withTimerSetPlayBroadcastResumesOnlyIfFiveSecondsRemain() {
        start(PlayerActivity.class, new Intent().putExtra("index", 0));
        ((PlayerActivity) a).itemclicked(1);
        send(BROADCAST_MEDIAHASTOPAUSE);
        send(BROADCAST_MEDIAHASTOPLAY);
        assertEquals(STARTED, state());

        send(BROADCAST_MEDIAHASTOPAUSE);
        // With 4 seconds left, the play broadcast no longer resumes playback.
        setField(a, "curSec", 4);
        send(BROADCAST_MEDIAHASTOPLAY);
        assertEquals(PAUSED, state());
    }

    @Test
    public void singlePlayerLoopsSongFromPrivateStorage() {
        start(PlayerActivity.class, new Intent().putExtra("index", 1));
        assertPlays(1, R.drawable.back1);
        assertTrue(player().isLooping());
    }

    @Test
    public void backFinishesReleasesPlayerAndStopsTimerThread() throws Exception {
        start(PlayerActivity.class, new Intent().putExtra("index", 0));
        // END means release() has been called on the player.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(END, state());
        assertFalse((Boolean) getField(a, "threadHaveToRun"));
        assertTimerThreadsEnd();
    }

    /** Waits for every countdown thread to end; at least one must have been running. */
    private static void assertTimerThreadsEnd() throws Exception {
        int found = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Finds countdown threads by the method they are running, not by thread name, and
            // gives each one up to 1.5 s to end.
            if (Arrays.toString(t.getStackTrace()).contains("UpdateThread.run")) {
                found++;
                t.join(1500);
                assertFalse(t.isAlive());
            }
        }
        // Requires at least one thread to have been found, so the check cannot pass when no thread
        // ran at all.
        assertTrue(found > 0);
    }

    @Test
    public void destroyWithoutBackReleasesPlayerAndStopsTimerThread() throws Exception {
        startList(0);
        // Kept because player() reads the current activity, which the next start replaces.
        MediaPlayer listPlayer = player();
        // Runs the lifecycle without onBackPressed, so release must happen in the teardown
        // callbacks.
        controller.pause().stop().destroy();
        start(PlayerActivity.class, new Intent().putExtra("index", 0));
        controller.pause().stop().destroy();
        assertEquals(END, shadowOf(listPlayer).getState());
        assertEquals(END, state());
        assertTimerThreadsEnd();
    }

    /** The player reports an error as the phone's does; a released player then throws. */
    private void playerError() {
        MediaPlayer mp = player();
        // EMULATE makes later calls in a wrong state fail as on a device instead of being ignored.
        shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(mp).setState(ERROR);
        MediaPlayer.OnErrorListener onError = getField(shadowOf(mp), "errorListener");
        // Under the MediaPlayer contract, an error listener that returns false is followed by the
        // completion callback, so this path is reproduced here.
        if (!onError.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
            shadowOf(mp).getOnCompletionListener().onCompletion(mp);
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void afterAPlayerErrorTheListMovesOnAndTheButtonsStillWork() {
        startList(2, 0);
        playerError();
        // After the error on song 2, the list moves on to song 0 and plays it.
        assertPlays(0, R.drawable.back0);
        a.findViewById(R.id.play).performClick();
        assertEquals(PAUSED, state());
        // Destroyed so that its player and countdown thread do not overlap with the next activity.
        controller.destroy();

        start(PlayerActivity.class, new Intent().putExtra("index", 1));
        playerError();
        // The single player starts its song 1 again after the error.
        assertPlays(1, R.drawable.back1);
        a.findViewById(R.id.play).performClick();
        assertEquals(PAUSED, state());
    }

    @Test
    public void singlePlayerStartsWithoutAnIndex() {
        // Without an index extra, the activity must still start and stay open.
        start(PlayerActivity.class, new Intent());
        assertFalse(a.isFinishing());
    }
}
