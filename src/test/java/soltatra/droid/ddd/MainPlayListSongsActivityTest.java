/*
 * Robolectric tests of the screen that shows one player list's songs. Each test starts from a
 * database holding one player list, opens it as list 1, then drives the screen with clicks, raw
 * touches and drag events. Each test checks both the rows shown and the songlist table. stored
 * reads the table directly, so the tests check what was saved and not only what is drawn.
 */
package soltatra.droid.ddd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import soltatra.droid.ddd.doc.CGlobals;
import soltatra.droid.ddd.provider.MyDatabaseHelper;
import soltatra.droid.ddd.view.RippleView;

@RunWith(RobolectricTestRunner.class)
public class MainPlayListSongsActivityTest {

    private MyDatabaseHelper db;
    private ActivityController<MainPlayListSongsActivity> controller;
    private MainPlayListSongsActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // The first list inserted is the one the tests open as playlistid 1.
        db.insertPlyaerList("one");
    }

    /** Opens list 1 the way a tap in PlayerListFragment does. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPlayListSongsActivity.class);
        intent.putExtra("playlistid", 1);
        // setup runs create, start and resume, so the list is bound before settle runs.
        controller = Robolectric.buildActivity(MainPlayListSongsActivity.class, intent).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.dynamiclistview);
        settle();
    }

    private static void settle() {
        // Advances the main looper a full second so animations and delayed posts can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** songid:orderx of list 1's stored rows, in _id order. */
    private String stored() {
        StringBuilder rows = new StringBuilder();
        // Because of this ordering, the string shows which orderx each added row got, whatever the
        // display order.
        Cursor c = db.getReadableDatabase().rawQuery("select songid, orderx from songlist where listid = 1 order by _id", null);
        while (c.moveToNext()) {
            rows.append(c.getInt(0)).append(':').append(c.getInt(1)).append(';');
        }
        c.close();
        return rows.toString();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time, so each call is a fresh single-pointer event at coordinates
        // of the given view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showsTheListsSongsInOrder() {
        db.insertSong(0, 1);
        db.insertSong(1, 1);
        db.insertSong(2, 1);
        // Song 0 also goes into list 2, and that row must not appear in list 1.
        db.insertSong(0, 2);
        // After this update the first row, Morning Rain, is expected to sort after the other two.
        db.updateSongOrder(1, 9, false);
        open();
        assertEquals("Ocean Waves;Night Forest;Morning Rain;", PlayerListFragmentTest.names(list));
    }

    @Test
    public void droppingASongLeftOfThePanelAppendsIt() {
        open();
        // This button opens the song pane beside the list.
        activity.findViewById(R.id.button_bt_float_color).performClick();
        settle();
        ListView pane = (ListView) activity.findViewById(R.id.listView);
        assertTrue(pane.isShown());
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        list.getLocationInWindow(at);

        // Drops song 2 and then song 0 on the list; each is appended with the next orderx, giving
        // 2:1 and then 0:2.
        for (int song : new int[] {2, 0}) {
            pane.getChildAt(song).performLongClick();
            ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
            root.dispatchDragEvent(MainActivityTest.drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip));
            root.dispatchDragEvent(MainActivityTest.drag(DragEvent.ACTION_DROP, at[0] + 5, at[1] + 5, clip));
            root.dispatchDragEvent(MainActivityTest.drag(DragEvent.ACTION_DRAG_ENDED, 0, 0, clip));
            settle();
        }
        assertEquals("2:1;0:2;", stored());
        assertEquals("Night Forest;Morning Rain;", PlayerListFragmentTest.names(list));

        // A clip built by hand, as a drag of song 1 from pane row 1 would carry.
        ClipData clip = ClipData.newPlainText("song", "1;1");
        root.dispatchDragEvent(MainActivityTest.drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip));
        View panel = activity.findViewById(R.id.rightcontent);
        // Dropped inside the panel near its right edge, so nothing is added.
        root.dispatchDragEvent(MainActivityTest.drag(DragEvent.ACTION_DROP, panel.getTranslationX() + panel.getWidth() - 5, at[1] + 5, clip));
        settle();
        assertEquals("2:1;0:2;", stored());

        // A tap near the panel's left edge lands on the pane's first row and must play song 0
        // while the pane stays open.
        touch(root, MotionEvent.ACTION_DOWN, panel.getTranslationX() + 5, at[1] + 5);
        touch(root, MotionEvent.ACTION_UP, panel.getTranslationX() + 5, at[1] + 5);
        settle();
        assertTrue(pane.isShown());
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("index", -1));
        // A touch down on the list, left of the panel, must close the pane.
        touch(root, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        settle();
        assertFalse(pane.isShown());
        activity.findViewById(R.id.button_bt_float_color).performClick();
        settle();
        // With the pane open again, Back closes it and the activity does not finish.
        activity.onBackPressed();
        settle();
        assertFalse(pane.isShown() || activity.isFinishing());
    }

    /**
     * A 120dp-high screen makes the pane scroll, so visible child and adapter position differ.
     */
    @Test
    @Config(qualifiers = "h120dp")
    public void droppingFromAScrolledPanelAppendsThatSong() {
        open();
        activity.findViewById(R.id.button_bt_float_color).performClick();
        settle();
        ListView pane = (ListView) activity.findViewById(R.id.listView);
        pane.scrollListBy(pane.getHeight());
        settle();
        assertTrue(pane.getFirstVisiblePosition() > 0);
        // The row at adapter position 2 is child 2 minus the first visible position.
        View row = pane.getChildAt(2 - pane.getFirstVisiblePosition());
        row.performLongClick();
        ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
        View root = activity.getWindow().getDecorView();
        root.dispatchDragEvent(MainActivityTest.drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip));
        // Dropped at the far left, mid height, over the list; the stored song must be 2, taken
        // from the clip and not from the visible row.
        root.dispatchDragEvent(MainActivityTest.drag(DragEvent.ACTION_DROP, 5, root.getHeight() / 2, clip));
        settle();
        assertEquals("2:1;", stored());
        assertEquals("Night Forest;", PlayerListFragmentTest.names(list));
    }

    @Test
    public void movingARowRipplesItAndLeavingStoresTheOrder() throws Exception {
        // Twenty rows, with songs 0, 1 and 2 repeating, make the list taller than the screen.
        for (int i = 0; i < 20; i++) {
            db.insertSong(i % 3, 1);
        }
        open();
        // Scrolling to the end makes the drag start away from position 0, so offsets by the first
        // visible row matter.
        list.setSelection(19);
        settle();
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 0);

        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        // R.id.image is the drag handle of the second visible row.
        list.getChildAt(1).findViewById(R.id.image).getLocationInWindow(at);
        float x = at[0] + 5, y = at[1] + 5;
        long moved = list.getItemIdAtPosition(first + 1);
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 12 px, with 20 ms of looper time between them, drag the row 120 px down in
        // steps the list can follow.
        for (int step = 1; step <= 10; step++) {
            touch(root, MotionEvent.ACTION_MOVE, x, y + step * 12);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        touch(root, MotionEvent.ACTION_UP, x, y + 120);
        settle();

        // Finds the moved row's new visible child by its stable id; the row must now sit below
        // where it started.
        int now = 0;
        while (list.getItemIdAtPosition(list.getFirstVisiblePosition() + now) != moved) now++;
        assertTrue(list.getFirstVisiblePosition() + now > first + 1);
        // The ripple state is private, so reflection reads whether each row's RippleView ever
        // started an animator.
        Field animator = RippleView.class.getDeclaredField("animator");
        animator.setAccessible(true);
        assertNotNull(animator.get(list.getChildAt(now).findViewById(R.id.more)));
        // The row now in the slot where the drag began has not rippled.
        assertNull(animator.get(list.getChildAt(1).findViewById(R.id.more)));
        // Pausing must store the new order: orderx runs 1, 2, 3 and so on, and each row's _id
        // matches the id shown at that list position.
        controller.pause();
        Cursor c = db.getSongs(1, false);
        for (int order = 1; c.moveToNext(); order++) {
            assertEquals(order, c.getInt(c.getColumnIndex("orderx")));
            assertEquals(list.getItemIdAtPosition(order - 1), c.getLong(c.getColumnIndex("_id")));
        }
        c.close();
    }

    @Test
    public void swipingARowDeletesIt() {
        db.insertSong(0, 1);
        db.insertSong(1, 1);
        open();
        View row = list.getChildAt(0);
        float y = row.getHeight() / 2;
        // A move right across the row's full width is a swipe that must delete row 0.
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        touch(list, MotionEvent.ACTION_MOVE, 60, y);
        touch(list, MotionEvent.ACTION_MOVE, row.getWidth(), y);
        touch(list, MotionEvent.ACTION_UP, row.getWidth(), y);
        settle();
        // Only song 1 is left, still with orderx 2, so deleting does not renumber the rest.
        assertEquals("1:2;", stored());
    }

    @Test
    public void tapPlaysTheListThroughTheInterstitial() {
        db.insertSong(2, 1);
        db.insertSong(0, 1);
        open();
        // Kept so the test can check later that a finished ad result replaces the interstitial.
        InterstitialAd ad = CGlobals.mInterstitialAd_list;
        // Tapping row 1 plays the whole list from that row: songs in list order [2, 0] and
        // position 1.
        list.performItemClick(list.getChildAt(1), 1, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(2, 0), started.getIntegerArrayListExtra("playlist"));
        assertEquals(1, started.getIntExtra("position", -1));
        // Status stays 0 until the player returns.
        assertEquals(0, CGlobals.mInterstitialAd_status_list);

        // A RESULT_OK from the player sets the status to 1 and creates a new InterstitialAd.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(1, CGlobals.mInterstitialAd_status_list);
        assertNotSame(ad, CGlobals.mInterstitialAd_list);

        // After pause and resume, a tap on row 0 still starts the player, with position 0.
        controller.pause().resume();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
    }
}
