/*
 * Shows the songs of one playlist in a list the user can reorder by dragging, swipe away, or add
 * to by dropping songs from a sliding right-hand pane that lists every song in CGlobals.songs_all.
 * onCreate reads the playlist id, builds the pane and the list, and sets up an interstitial ad.
 * Swipes and drops write to the database at once. A reorder only sets the changed flag, and
 * onPause then rewrites the order of every row. A tap copies the displayed song ids into the
 * shared CGlobals playlist and starts PlayerListActivity, after the interstitial when one has
 * loaded. CGlobals.mInterstitialAd_status_list is 1 after a load and is reset to 0 by the ad's
 * close, onPause and onActivityResult.
 */
package soltatra.droid.ddd;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.rey.material.widget.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import soltatra.droid.ddd.adapters.PaneSongAdapter;
import soltatra.droid.ddd.adapters.SongCustomAdapter;
import soltatra.droid.ddd.doc.CGlobals;
import soltatra.droid.ddd.model.SongDetail;
import soltatra.droid.ddd.provider.MyDatabaseHelper;
import soltatra.droid.ddd.view.MyCustomRelativeLayout;
import soltatra.droid.ddd.view.RippleView;

/**
 * The activity hands itself to the custom root layout through setInterface, so the layout receives
 * the slide methods implemented below.
 */
public class MainPlayListSongsActivity extends ActionBarActivity implements View.OnClickListener,RightBarAction{
    /**
     * Delay before the list rows start fading in; the same value is used wherever the list adapter
     * is built.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    DynamicListView listView;
    FloatingActionButton actionPlus;
    private MyCustomRelativeLayout myCustomRelativeLayout;
    /**
     * Playlist whose rows are loaded, inserted into and reordered; comes from the "playlistid"
     * extra and falls back to 1 when the extra is missing.
     */
    int playerlistid;
    private Toolbar toolbar;
    MyDatabaseHelper myDatabaseHelper;
    View rightcontent;
    ListView rightMenu;
    /**
     * Screen x where the right pane begins. A drop with x in [0, menuleft) counts as landing on
     * the list. With a 1080 px screen the pane is 324 px wide, so menuleft is 756.
     */
    float menuleft;

    private final String TAG = "Main";
    boolean navigationopened = false;
    /**
     * Set by a drag reorder, cleared in onResume and read in onPause, so only reorders made since
     * the last resume are written back.
     */
    private boolean changed = false;
    /**
     * Stays null until a playlist with rows is loaded or the first song is dropped; onPause and
     * the item click handler read it.
     */
    SongCustomAdapter adapter;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(MainPlayListSongsActivity.this, "ddd", Toast.LENGTH_SHORT).show();
        }
    };

    private Integer mIndex = 0;

    /**
     * On message 0 it opens PlayerActivity with mIndex under request code 0, which returns through
     * onActivityResult like the other player launch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(MainPlayListSongsActivity.this, PlayerActivity.class);
                    intent.putExtra("index", mIndex);
                    startActivityForResult(intent, 0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is created in onCreate and released here, when the activity is destroyed.
        myDatabaseHelper.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new session, so onPause writes only the reorders made while the list was
        // visible this time.
        changed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes 1-based orders in displayed sequence: the row at index 0 gets 1, index 1 gets 2.
        // updateListView sorts by this column on the next load. The false flag differs from the
        // true passed on swipe removal.
        if(changed){
            int poslimit = adapter.getCount();
            for(int i=0;i<poslimit;++i){
                SongDetail item = adapter.getItem(i);
                myDatabaseHelper.updateSongOrder(item.get_id(),i+1,false);
            }
        }
        // Marks the ad as not loaded, so a tap after returning does not show an ad that the flag
        // claims is ready.
        CGlobals.mInterstitialAd_status_list = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlistsong);
        //get data from other activity
        Intent intent = getIntent();
        playerlistid = intent.getIntExtra("playlistid",1);
        Log.e("playerlistid",""+playerlistid);
        myDatabaseHelper = new MyDatabaseHelper(this);

        myCustomRelativeLayout = (MyCustomRelativeLayout)findViewById(R.id.wholeconent );
        // The layout gets this activity as its RightBarAction.
        myCustomRelativeLayout.setInterface(this);

        rightcontent = findViewById(R.id.rightcontent);

        listView = (DynamicListView) findViewById(R.id.dynamiclistview);
        listView.enableDragAndDrop();
        listView.setDraggableManager(new TouchViewDraggableManager(R.id.image));
        listView.setOnDragListener(new MyDragListener());

        // Only the first position in reverseSortedPositions is handled. The item is read before
        // adapter.remove, because removal shifts positions. It is written with order 0 and the
        // true flag, so the database changes even though onPause never sees this row.
        listView.enableSwipeToDismiss(new OnDismissCallback(){
            @Override
            public void onDismiss(@NonNull ViewGroup listView, @NonNull int[] reverseSortedPositions) {
                if (reverseSortedPositions.length > 0) {
                    int position = reverseSortedPositions[0];
                    SongDetail item = adapter.getItem(position);
                    myDatabaseHelper.updateSongOrder(item.get_id(),0, true);
                    adapter.remove(position);
                }
            }
        });

        // A tap plays the list from that song, after the interstitial when one is loaded
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh list replaces the previous global, in the order rows are shown now,
                // including any unsaved reorder.
                CGlobals.mPlaylist_list = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); ++i) {
                    CGlobals.mPlaylist_list.add(adapter.getItem(i).getSongid());
                }
                // The position is stored globally because onAdClosed builds the launch intent
                // without parameters from this listener.
                CGlobals.mInterstitialAd_index_list = position;
                // Status 1 means an ad has loaded. Otherwise onAdClosed is called directly, so the
                // same launch path runs with no ad.
                if (CGlobals.mInterstitialAd_status_list == 1) {
                    CGlobals.mInterstitialAd_list.show();
                } else {
                    adListener.onAdClosed();
                }
            }
        });

        actionPlus = (FloatingActionButton) findViewById(R.id.button_bt_float_color);
        actionPlus.setOnClickListener(this);

        rightMenu = (ListView)findViewById(R.id.listView);

        ArrayList<Integer> songs = new ArrayList<>();
        // The pane holds indices 0 to songs_all.length - 1, not song objects; PaneSongAdapter
        // resolves them.
        for(int i=0;i< CGlobals.songs_all.length;++i){
            songs.add(i);
        }

        PaneSongAdapter paneSongAdapter = new PaneSongAdapter(this, 0, songs);
        rightMenu.setAdapter(paneSongAdapter);

        CGlobals.screen_width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = rightcontent.getLayoutParams();
        // The pane takes 30% of the screen width, truncated to int; for example 1080 * 0.3 = 324
        // px.
        int contentwidth = (int) (CGlobals.screen_width * 0.3);
        params.width = contentwidth;

        rightcontent.setLayoutParams(params);
        // The pane is hidden and animated to translationX equal to the screen width with the
        // default duration, so it rests fully off screen. When the animation ends it becomes GONE,
        // and onBackPressed then treats it as closed.
        rightcontent.setVisibility(View.INVISIBLE);
        rightcontent.animate().translationX(CGlobals.screen_width).alpha(1.0f).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                     public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rightcontent.setVisibility(View.GONE);
                    }
            }
        );

        // Matches the left edge the pane reaches in slideInFromRight: screen width minus pane
        // width.
        menuleft = CGlobals.screen_width -contentwidth;
        setupActionBar();

        // The list is filled before the ad is set up; with an empty playlist the adapter stays
        // null until the first drop.
        updateListView();

        initInterstitial();
    }

    /**
     * Each call creates a new InterstitialAd in the global, attaches the shared adListener, clears
     * both status flags and then loads. Because the ad now exists and the list status is 0, loadAd
     * always requests an ad from here.
     */
    private void initInterstitial(){
        CGlobals.mInterstitialAd_list = new InterstitialAd(this);
        CGlobals.mInterstitialAd_list.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id_interstitial));
        CGlobals.mInterstitialAd_list.setAdListener(adListener);

        CGlobals.mInterstitialAd_status = 0;
        CGlobals.mInterstitialAd_status_list = 0;

        loadAd();
    }

    /**
     * The listener's close handler is the one place a player launch with the stored playlist and
     * position happens. onAdLoaded sets the flag that lets a tap show the ad.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Intent intent = new Intent(MainPlayListSongsActivity.this, PlayerListActivity.class);
            // The player receives the song ids in list order and the tapped index into that list.
            intent.putIntegerArrayListExtra("playlist", CGlobals.mPlaylist_list);
            intent.putExtra("position", CGlobals.mInterstitialAd_index_list);
            startActivityForResult(intent, 0);

            // Cleared after launching so a later tap does not try to show this already shown ad.
            CGlobals.mInterstitialAd_status_list = 0;
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();

        }
        @Override
        public void onAdOpened() {
            super.onAdOpened();

        }
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            CGlobals.mInterstitialAd_status_list = 1;
        }
    };

    /**
     * Requests an ad only when one exists and none is marked loaded. A null ad goes through
     * initInterstitial, which creates the ad and calls back here once, so the recursion stops
     * after one step.
     */
    private void loadAd(){
        if(CGlobals.mInterstitialAd_list!=null) {
            if (CGlobals.mInterstitialAd_status_list == 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                CGlobals.mInterstitialAd_list.loadAd(adRequest);
            }
        }else{
            initInterstitial();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both player launches use request code 0 and return here. The flags are reset and a new
        // ad is built so the next tap can show one.
        CGlobals.mInterstitialAd_status = 0;
        CGlobals.mInterstitialAd_status_list = 0;
        initInterstitial();
    }

    private void setupActionBar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar's navigation icon finishes the activity directly, even while the right pane
        // is open.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void slideInFromRight(){
        rightcontent.setVisibility(View.VISIBLE);
        rightcontent.setAlpha(0);

        // The pane ends with its right edge on the screen's right edge. For 1080 and 324 that is
        // translationX 756, the same as menuleft. It fades from 0 to 1 over 500 ms.
        rightcontent.animate()
                .translationX(CGlobals.screen_width-rightcontent.getWidth())
                .alpha(1.0f)
                .setDuration(500)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        }
                );
    }

    @Override
    public void slideOutToRight(){
        rightcontent.setVisibility(View.VISIBLE);
        rightcontent.setAlpha(1);

        // Moves past the screen edge while fading to 0. Only when the animation ends does the pane
        // become GONE and navigationopened turn false.
        rightcontent.animate()
                .translationX(CGlobals.screen_width+rightcontent.getWidth())
                .alpha(0.0f)
                .setDuration(500)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                rightcontent.setVisibility(View.GONE);
                                navigationopened = false;

                            }
                        }
                );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int id = item.getItemId();
        switch (id) {

            // This id is routed through onBackPressed, so an open pane slides out before the
            // activity finishes.
            case R.id.homeAsUp:
                onBackPressed();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Reads only the first row of the cursor and returns null when it is empty. The column names
     * must match those returned by getSong. The caller still owns and closes the cursor.
     */
    private SongDetail getSongDetail(Cursor c){
        int colid = c.getColumnIndex("_id");
        int collistid = c.getColumnIndex("listid");
        int colsongid = c.getColumnIndex("songid");
        int colorder = c.getColumnIndex("orderx");
        int colresid = c.getColumnIndex("resid");
        int colnameid = c.getColumnIndex("songname");
        c.moveToFirst();
        SongDetail songDetail = null;
        if (c.getCount() > 0) {
            songDetail = new SongDetail();
            songDetail.set_id(c.getInt(colid));
            songDetail.setListid(c.getInt(collistid));
            songDetail.setSongid(c.getInt(colsongid));
            songDetail.setOrder(c.getInt(colorder));
            songDetail.setResid(c.getInt(colresid));
            songDetail.setSongname(c.getString(colnameid));
        }
        return songDetail;
    }

    /**
     * Loads every row of the playlist, sorts them by the orderx column and installs the adapter.
     * With no rows it sets nothing, leaving any earlier adapter and listeners in place.
     */
    private void updateListView(){
        ArrayList<SongDetail> songdetails = new ArrayList<SongDetail>();
        Cursor c = myDatabaseHelper.getSongs(playerlistid,false);
        int colid = c.getColumnIndex("_id");
        int collistid = c.getColumnIndex("listid");
        int colsongid = c.getColumnIndex("songid");
        int colorder = c.getColumnIndex("orderx");
        int colresid = c.getColumnIndex("resid");
        int colnameid = c.getColumnIndex("songname");
        c.moveToFirst();
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop adds nothing.
        while (!c.isAfterLast()){
            SongDetail songDetail = new SongDetail();
            songDetail.set_id(c.getInt(colid));
            songDetail.setListid(c.getInt(collistid));
            songDetail.setSongid(c.getInt(colsongid));
            songDetail.setOrder(c.getInt(colorder));
            songDetail.setResid(c.getInt(colresid));
            songDetail.setSongname(c.getString(colnameid));
            songdetails.add(songDetail);
            c.moveToNext();
        }
        c.close();

        if(songdetails.size()>0) {

            Comparator<SongDetail> byOrder = new Comparator<SongDetail>() {
                @Override
                public int compare(SongDetail lhs, SongDetail rhs) {
                    // Sorts ascending by compareTo on boxed ints, without subtraction. For
                    // example, orders 3, 1, 2 come out as 1, 2, 3. Collections.sort is stable, so
                    // equal orders keep their cursor order.
                    Integer orderleft = lhs.getOrder();
                    Integer orderright = rhs.getOrder();
                    return orderleft.compareTo(orderright);
                }
            };
            Collections.sort(songdetails, byOrder);

            // layout list
            adapter = new SongCustomAdapter(this, 0, songdetails);
            // The list gets the fading wrapper, while the move listener and the rest of the
            // activity work on the inner adapter's items. setAbsListView runs before the animator
            // is used.
            AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
            animAdapter.setAbsListView(listView);
            assert animAdapter.getViewAnimator() != null;
            animAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

            listView.setAdapter(animAdapter);
            listView.setOnItemMovedListener(new MyOnItemMovedListener(adapter));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible pane first; only a second press leaves the activity.
        if (rightcontent.isShown()) {
            slideOutToRight();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_bt_float_color:
                slideInFromRight();
                break;
            case R.id.rightcontent:
                Log.e("onclickmenu", "MainPlayListSongActivity");
                break;
            default:
                break;
        }
    }

    /**
     * Listens for drag events on the list. The two drawables are loaded once here and swapped as a
     * drag enters and leaves.
     */
    class MyDragListener implements  View.OnDragListener {
        Drawable enterShape;
        Drawable normalShape;

        MyDragListener(){
            enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
            normalShape = getResources().getDrawable(R.drawable.shape);
        }
        @Override
        public boolean onDrag(View v, DragEvent event) {
            float x = event.getX();
            float y= event.getY();
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.e(TAG, "ACTION_DRAG_STARTED x = " + x);
                    Log.e(TAG, "ACTION_DRAG_STARTED y = " + y);
                    break;
                case DragEvent.ACTION_DROP:
                    x = event.getX();
                    y= event.getY();
                    // Drops on the pane area itself, x >= menuleft, only log their coordinates.
                    // With menuleft 756, a drop at x = 800 adds nothing.
                    if(x>=0&&x<menuleft){
                        // Gets the item containing the dragged data
                        ClipData.Item item = event.getClipData().getItemAt(0);
                        // Gets the text data from the item.
                        String[] itemdata = item.getText().toString().split(";");
                        // song resource and its position in the right menu
                        Integer resid = Integer.valueOf(itemdata[0]);
                        // The clip text must hold two ';'-separated integers. Integer.valueOf
                        // throws NumberFormatException for anything else, and a missing second
                        // field throws ArrayIndexOutOfBoundsException.
                        Integer selpos = Integer.valueOf(itemdata[1]);
                        // push into database
                        long id = myDatabaseHelper.insertSong(resid,playerlistid);
                        Cursor c = myDatabaseHelper.getSong((int)id);
                        SongDetail songDetail = getSongDetail(c);
                        c.close();

                        // update dragAndDrpListView
                        int lastpos = 0;
                        // With no adapter yet, or an empty one, the list is built from scratch
                        // with the same setup as updateListView. Otherwise the song is inserted
                        // after the last row.
                        if(adapter!=null){
                            lastpos = adapter.getCount();
                        }

                        if(lastpos==0){
                            ArrayList<SongDetail> songdetails = new ArrayList<>();
                            songdetails.add(songDetail);
                            // layout list
                            adapter = new SongCustomAdapter(MainPlayListSongsActivity.this, 0, songdetails);
                            AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
                            animAdapter.setAbsListView(listView);
                            assert animAdapter.getViewAnimator() != null;
                            animAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

                            listView.setAdapter(animAdapter);
                            listView.setOnItemMovedListener(new MyOnItemMovedListener(adapter));

                        }else{
                            listView.insert(lastpos,songDetail);
                        }
                        // make change in right; selpos is an adapter position, the child index
                        // counts from the first visible row
                        View view = rightMenu.getChildAt(selpos - rightMenu.getFirstVisiblePosition());
                        // The row's tag holds the pane adapter's ViewHolder. The dropped song's
                        // text goes back to the normal size dimension, given in pixels.
                        PaneSongAdapter.ViewHolder viewHolder = (PaneSongAdapter.ViewHolder)view.getTag();
                        viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.rightmenu_normalsize));
                        Log.e(TAG, "Meet menuleft = " + menuleft);
                        Log.e(TAG, "Meet CGlobals.screen_width = " + CGlobals.screen_width);
                        Log.e(TAG, "Meet contentwidth = " + rightcontent.getWidth());
                    }
                    Log.e(TAG, "ACTION_DROP x = " + x);
                    Log.e(TAG, "ACTION_DROP y = " + y);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // ENDED and EXITED remove the highlight that ENTERED sets, so the list is not
                    // left highlighted after a cancelled drag.
                    v.setBackgroundDrawable(null);
                    Log.e(TAG, "ACTION_DRAG_ENDED x = " + x);
                    Log.e(TAG, "ACTION_DRAG_ENDED y = " + y);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(enterShape);
                    Log.e(TAG, "ACTION_DRAG_ENTERED x = " + x);
                    Log.e(TAG, "ACTION_DRAG_ENTERED y = " + y);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(null);
                    Log.e(TAG, "ACTION_DRAG_EXITED x = " + x);
                    Log.e(TAG, "ACTION_DRAG_EXITED y = " + y);
                    break;
                default:
                    break;
            }
            // Returning true for every event keeps this view receiving the rest of the drag,
            // including ACTION_DROP.
            return true;
        }
    }

    /**
     * Reacts to a finished drag reorder on the list by animating the moved row and marking the
     * order as changed.
     */
    private class MyOnItemMovedListener implements OnItemMovedListener {
        private final ArrayAdapter<SongDetail> mAdapter;
        private Toast mToast;

        MyOnItemMovedListener(final ArrayAdapter<SongDetail> adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onItemMoved(final int originalPosition, final int newPosition) {
            // newPosition is an adapter position; the child index counts from the first visible
            // row. Setting the flag makes onPause persist the new order.
            RippleView rippleView = ((RippleView)listView.getChildAt(newPosition - listView.getFirstVisiblePosition()).findViewById(R.id.more));
            // The ripple starts at the centre of the row's "more" view; for a 48 by 48 view that
            // is (24, 24).
            rippleView.animateRipple(rippleView.getWidth()/2, rippleView.getHeight()/2);
            changed = true;
        }
    }

}
