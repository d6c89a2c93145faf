/*
 * Robolectric tests of the player lists opened from the home screen: creating, renaming by
 * long-press, editing, deleting ticked lists and opening a list's songs. openLists gets the
 * fragment's root view, and create goes through the create dialog. startFromLists builds the edit
 * or delete screen from the intent the fragment started. Each check reads either the database or
 * the row texts shown.
 */
package soltatra.droid.ddd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import soltatra.droid.ddd.doc.CGlobals;
import soltatra.droid.ddd.fragments.PlayerListFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerListFragmentTest {

    private MainActivity home;
    private View lists;

    /** Home's plus button puts the player lists over the songs of list 1. */
    private void openLists() throws Exception {
        home = (MainActivity) MainActivityTest.launch();
        home.findViewById(R.id.button_bt_float_color).performClick();
        idle();
        PlayerListFragment fragment = (PlayerListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        lists = fragment.getView();
    }

    /** A floating menu item starts its screen for result 1; the screen is built from that intent. */
    private <T extends Activity> T startFromLists(int item, Class<T> screen) {
        lists.findViewById(item).performClick();
        // peek leaves the intent queued, so a test can later take it with getNextStartedActivity
        // and deliver a result back to home.
        T started = Robolectric.buildActivity(screen, shadowOf(home).peekNextStartedActivity()).setup().get();
        idle();
        return started;
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as dialog and list updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView listView() {
        return (ListView) lists.findViewById(R.id.listView);
    }

    /** The R.id.text of each row shown, each followed by ';'. */
    static String names(ListView listView) {
        // Reads only the children laid out, so rows scrolled off screen are not counted.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < listView.getChildCount(); i++) {
            names.append(((TextView) listView.getChildAt(i).findViewById(R.id.text)).getText()).append(';');
        }
        return names.toString();
    }

    static View navigationArrow(ViewGroup toolbar) {
        // Returns the first ImageButton child, which in this toolbar is the navigation arrow.
        for (int i = 0; ; i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
    }

    /**
     * Fills the name field of the dialog, then presses okbtn or cancel and lets queued work run.
     */
    private static void type(AlertDialog dialog, String name, int button) {
        ((EditText) dialog.findViewById(R.id.edtname)).setText(name);
        dialog.findViewById(button).performClick();
        idle();
    }

    /**
     * Creates a list with the given name through the dialog's OK button.
     */
    private void create(String name) {
        lists.findViewById(R.id.menu_item_create).performClick();
        type((AlertDialog) ShadowDialog.getLatestDialog(), name, R.id.okbtn);
    }

    @Test
    public void createStoresANamedListOnly() throws Exception {
        openLists();
        lists.findViewById(R.id.menu_item_create).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // An empty name must keep the dialog open and store no list.
        type(dialog, "", R.id.okbtn);
        assertTrue(dialog.isShowing());
        assertEquals(0, CGlobals.myDatabaseHelper.getPlyerLists().getCount());

        type(dialog, "Road", R.id.okbtn);
        assertFalse(dialog.isShowing());
        assertEquals("Road;", names(listView()));

        lists.findViewById(R.id.menu_item_create).performClick();
        // Cancel closes the dialog without storing Never.
        type(dialog, "Never", R.id.cancel);
        assertFalse(dialog.isShowing());
        assertEquals("Road;", names(listView()));
    }

    @Test
    public void longPressRenamesTheListWithoutOpeningIt() throws Exception {
        openLists();
        create("Road");
        create("Sleep");
        View row = listView().getChildAt(1);
        // A hand-made long press: the pointer stays down while the looper advances past the
        // long-press timeout, then lifts.
        long down = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        listView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 1000));
        listView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();

        // The long press must not also count as a tap that opens the list.
        assertNull(shadowOf(home).getNextStartedActivity());
        type((AlertDialog) ShadowDialog.getLatestDialog(), "Night", R.id.okbtn);
        // Renaming the second row gives Road;Night and leaves the first row untouched.
        assertEquals("Road;Night;", names(listView()));
    }

    @Test
    public void editRenamesARowAndTheListsReload() throws Exception {
        openLists();
        create("Road");
        EditListActivity edit = startFromLists(R.id.menu_item_edit, EditListActivity.class);
        ListView editList = (ListView) edit.findViewById(R.id.listView);

        // Tapping a row opens the rename dialog, already filled with the current name.
        editList.performItemClick(editList.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Road", ((EditText) dialog.findViewById(R.id.edtname)).getText().toString());
        type(dialog, "Drive", R.id.okbtn);
        assertFalse(dialog.isShowing());
        assertEquals("Drive;", names(editList));

        // The navigation arrow finishes the edit screen.
        navigationArrow((ViewGroup) edit.findViewById(R.id.tool_bar)).performClick();
        assertTrue(edit.isFinishing());
        // Home gets RESULT_CANCELED, yet its list must still reload and show the new name.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Drive;", names(listView()));
    }

    @Test
    public void deleteRemovesOnlyTickedLists() throws Exception {
        openLists();
        create("A");
        create("B");
        create("C");
        DeleteListActivity delete = startFromLists(R.id.menu_item_delete, DeleteListActivity.class);
        ListView deleteList = (ListView) delete.findViewById(R.id.listView);

        ((CheckBox) deleteList.getChildAt(0).findViewById(R.id.checkBox)).setChecked(true);
        ((CheckBox) deleteList.getChildAt(2).findViewById(R.id.checkBox)).setChecked(true);
        // Rows 0 and 2, A and C, are ticked; delete must leave only B, both on screen and in the
        // table.
        shadowOf(delete).clickMenuItem(R.id.action_delete);
        idle();
        assertEquals("B;", names(deleteList));
        Cursor c = CGlobals.myDatabaseHelper.getPlyerLists();
        assertEquals(1, c.getCount());
        c.close();

        // Cancel just finishes the screen.
        shadowOf(delete).clickMenuItem(R.id.action_cancel);
        assertTrue(delete.isFinishing());
    }

    @Test
    public void tapOpensTheListsSongs() throws Exception {
        openLists();
        create("A");
        create("B");
        // The second list created is expected to have _id 2, which is passed as playlistid.
        listView().performItemClick(listView().getChildAt(1), 1, 0);

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainPlayListSongsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("playlistid", -1));
    }
}
