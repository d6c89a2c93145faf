package soltatra.droid.ddd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltatra.droid.ddd.doc.CGlobals;
import soltatra.droid.ddd.fragments.MyListFragment;
import soltatra.droid.ddd.fragments.PlayerSongsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherSeedsSongsAndShowsBothPanes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        Cursor c = CGlobals.myDatabaseHelper.getSongs(0, true);
        assertEquals(CGlobals.songs_all.length, c.getCount());
        c.close();

        MyListFragment songs = (MyListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.songs);
        assertEquals(CGlobals.songs_all.length, songs.getListAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PlayerSongsFragment);
        ListView list = (ListView) activity.findViewById(R.id.content).findViewById(R.id.listView);
        assertTrue(list.isShown());
    }
}
