/*
 * Home screen: creates the shared database helper, inflates the layout and shows player list 1's
 * songs in R.id.content.
 */
package soltatra.droid.ddd;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import soltatra.droid.ddd.doc.CGlobals;
import soltatra.droid.ddd.fragments.PlayerSongsFragment;
import soltatra.droid.ddd.provider.MyDatabaseHelper;

/**
 * The launcher: all songs beside the songs of list 1.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so anything created while the layout inflates can already
        // reach the helper.
        CGlobals.myDatabaseHelper = new MyDatabaseHelper(this);
        setContentView(R.layout.activity_main);

        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, PlayerSongsFragment.newInstance(1))
                    .commit();
        }
    }
}
