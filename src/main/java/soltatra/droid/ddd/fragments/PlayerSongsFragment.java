/*
 * Shows the songs of one player list, chosen by the id passed to newInstance, and has a button
 * that slides the player-list screen in over it. updateListView reads the list's rows from
 * MyDatabaseHelper into SongDetail objects and hands them to SongCustomAdapter. The ListView also
 * gets a drag listener that swaps its background while a drag hovers over it; drops are only
 * logged.
 */
package soltatra.droid.ddd.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rey.material.widget.Button;

import java.util.ArrayList;

import soltatra.droid.ddd.R;
import soltatra.droid.ddd.adapters.SongAdapter;
import soltatra.droid.ddd.adapters.SongCustomAdapter;
import soltatra.droid.ddd.doc.CGlobals;
import soltatra.droid.ddd.model.SongDetail;
import soltatra.droid.ddd.provider.MyDatabaseHelper;

public class PlayerSongsFragment extends BaseFragment implements  View.OnClickListener {

    MyDatabaseHelper myDatabaseHelper;
    int playerlistid;
    Cursor songcursor;
    ListView listview;
    SongAdapter songAdapter;
    Button actionPlus;
    private String TAG = "playersongs";

    /**
     * Stores the list id in the fragment arguments under the key id, so it survives the fragment
     * being recreated; onCreate reads it back.
     */
    public static Fragment newInstance(int playerlistid)
    {
        Fragment f = new PlayerSongsFragment();
        Bundle args = new Bundle();
        args.putInt("id", playerlistid);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was made through newInstance; without arguments, getArguments
        // returns null.
        playerlistid = getArguments().getInt("id");
        myDatabaseHelper = CGlobals.myDatabaseHelper;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paidplayerlist, container, false);
    }

    private void updateListView(){
        SongDetail songDetail;
        Cursor c = myDatabaseHelper.getSongs(playerlistid,false);

        ArrayList<SongDetail> songdetails = new ArrayList<SongDetail>();
        // Column positions are looked up once by name, so the loop does not depend on the column
        // order of the query.
        final int colid = c.getColumnIndex("_id");
        final int collistid = c.getColumnIndex("listid");
        final int colsongid = c.getColumnIndex("songid");
        final int colorder = c.getColumnIndex("orderx");
        final int colresid = c.getColumnIndex("resid");
        final int colnameid = c.getColumnIndex("songname");
        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            songDetail = new SongDetail();
            songDetail.set_id(c.getInt(colid));
            songDetail.setListid(c.getInt(collistid));
            songDetail.setSongid(c.getInt(colsongid));
            songDetail.setOrder(c.getInt(colorder));
            songDetail.setResid(c.getInt(colresid));
            songDetail.setSongname(c.getString(colnameid));
            songdetails.add(songDetail);

        }
        c.close();
        // With no rows no adapter is set, so the list keeps whatever adapter it had, or stays
        // empty.
        if(songdetails.size()>0) {
            SongCustomAdapter songCustomAdapter = new SongCustomAdapter(getActivity(), 0, songdetails);
            listview.setAdapter(songCustomAdapter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listview = (ListView)view.findViewById(R.id.listView);
        listview.setOnDragListener(new MyDragListener());
        actionPlus = (Button)view.findViewById(R.id.button_bt_float_color);
        actionPlus.setOnClickListener(this);
        updateListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_bt_float_color:
                // The player list screen is added over R.id.content rather than replacing this
                // fragment, and it is not put on the back stack.
                Fragment fragment;
                fragment = new PlayerListFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
                ft.add(R.id.content,fragment);
                ft.commit();
                break;
        }
    }

    /**
     * Both backgrounds are loaded when the listener is built, which needs the fragment attached so
     * getResources works.
     */
    class MyDragListener implements View.OnDragListener {
        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.shape);

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                // Returning true for this event is what keeps the view receiving the later drag
                // events.
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.e(TAG,"ACTION_DRAG_STARTED");
                    // do nothing
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(enterShape);
                    Log.e(TAG,"ACTION_DRAG_ENTERED");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(normalShape);
                    Log.e(TAG,"ACTION_DRAG_EXITED");
                    break;
                case DragEvent.ACTION_DROP:
                    Log.e(TAG,"ACTION_DROP");
                    break;
                // Falls through to default, which only breaks.
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(normalShape);
                    Log.e(TAG,"ACTION_DRAG_ENDED");
                default:
                    break;
            }
            return true;
        }
    }
}
