/*
 * Fills a list with one entry per song in CGlobals.songs_all. It builds the positions 0 through
 * length minus one and hands them to PaneSongAdapter, which renders each index. This runs in
 * onActivityCreated, once the host activity exists.
 */
package soltatra.droid.ddd.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;

import java.util.ArrayList;

import soltatra.droid.ddd.adapters.PaneSongAdapter;
import soltatra.droid.ddd.doc.CGlobals;

public class MyListFragment extends ListFragment {

    private String TAG = MyListFragment.class.getName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v(TAG, "onActivityCreated");

        ArrayList<Integer> songs = new ArrayList<Integer>();

        // An empty songs_all gives an adapter with no rows.
        for (int i = 0; i < CGlobals.songs_all.length; i++) {
            songs.add(i);
        }


        PaneSongAdapter  paneSongAdapter = new PaneSongAdapter(getActivity(), 0 , songs);
        setListAdapter(paneSongAdapter);
    }
}
