/*
 * Robolectric tests of the home screen. They launch the app as the phone's launcher would, then
 * check the seeded song table, both panes, tap-to-play and drag highlighting. The helpers are
 * shared: PlayerListFragmentTest reuses launch, and MainPlayListSongsActivityTest reuses drag to
 * send its drag events.
 */
package soltatra.droid.ddd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import soltatra.droid.ddd.doc.CGlobals;
import soltatra.droid.ddd.fragments.MyListFragment;
import soltatra.droid.ddd.fragments.PlayerSongsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the launcher that the manifest names, as the phone does. */
    static Activity launch() throws Exception {
        // Loading the class named by the manifest means the test follows whatever activity the
        // launcher entry points at.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("soltatra.droid.ddd");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs every task already queued on the main looper, so posted work has finished before
        // callers inspect views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Prints the non-empty text of every visible TextView, depth first; a hidden group is skipped
     * along with all of its children.
     */
    private static void printShown(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Builds a drag event that carries both the clip and its description, as a drop target may
     * read either one.
     */
    static DragEvent drag(int action, float x, float y, ClipData clip) {
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
                .setClipData(clip).setClipDescription(clip.getDescription()).build();
    }

    @Test
    public void launcherSeedsSongsAndShowsBothPanes() throws Exception {
        MainActivity activity = (MainActivity) launch();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        printShown(activity.getWindow().getDecorView());

        // Launch is expected to have seeded one song row per songs_all entry, counted through
        // getSongs(0, true).
        Cursor c = CGlobals.myDatabaseHelper.getSongs(0, true);
        assertEquals(CGlobals.songs_all.length, c.getCount());
        c.close();
        MyListFragment songs = (MyListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.songs);
        // Every catalogue song has a visible row in the songs pane.
        assertEquals(CGlobals.songs_all.length, songs.getListView().getChildCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PlayerSongsFragment);
        assertTrue(activity.findViewById(R.id.content).findViewById(R.id.listView).isShown());
    }

    @Test
    public void tapOnASongPlaysItAlone() throws Exception {
        MainActivity activity = (MainActivity) launch();
        MyListFragment songs = (MyListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.songs);
        // Child 2 of the songs pane is song index 2, which must reach PlayerActivity as the index
        // extra.
        songs.getListView().getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index", -1));
    }

    @Test
    public void dragOverTheHomeListHighlightsIt() throws Exception {
        MainActivity activity = (MainActivity) launch();
        ListView list = (ListView) activity.findViewById(R.id.content).findViewById(R.id.listView);
        MyListFragment songs = (MyListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.songs);
        // Long-pressing row 1 starts a drag whose clip text is song;position, here "1;1".
        songs.getListView().getChildAt(1).performLongClick();
        ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
        assertEquals("1;1", clip.getItemAt(0).getText().toString());

        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // A drag location over the list must switch its background to the drop-target shape, and
        // the end of the drag must put the plain shape back.
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip));
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, at[0] + 10, at[1] + 10, clip));
        assertEquals(R.drawable.shape_droptarget, shadowOf(list.getBackground()).getCreatedFromResId());
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, 0, 0, clip));
        assertEquals(R.drawable.shape, shadowOf(list.getBackground()).getCreatedFromResId());
    }
}
