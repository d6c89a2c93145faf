/*
 * Plays a list of songs, given as integer ids in the launching intent, one after another with an
 * FFmpegMediaPlayer, and shows each song's background image along with a sleep timer. onCreate
 * builds the views, player and timer dialog, prepares the current song's file and registers for
 * pause and play broadcasts, then onPostCreate starts playback and a background thread that ticks
 * about once per second. When a song completes, playerpos moves on cyclically, the next file is
 * copied out of the assets if needed, and playback restarts. The timer thread counts curSec down,
 * starts a volume fade through mHandler with three seconds left and pauses at zero, while the UI
 * thread shows the remaining time. The playing flag, volume, timer state and player are fields
 * shared by the UI thread, the broadcast receiver and the timer thread.
 */
package soltatra.droid.ddd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import wseemann.media.FFmpegMediaPlayer;

import soltatra.droid.ddd.doc.CGlobals;

public class PlayerListActivity extends ActionBarActivity implements View.OnClickListener,
        TimerDialogFragment.ItemClick {
    /**
     * Message codes for mHandler: FADEDOWN lowers the volume one step at a time, FADEUP raises it.
     */
    private static final int FADEDOWN = 5;
    private static final int FADEUP = 6;
    AlertDialog alertDialog;
    private ArrayList<Integer> playlist;
    private Bitmap backimage;
    ImageView imageview;
    int playerpos;

    View play;
    View loop;
    View playerback;
    View timer;

    private TimerAdapter adapter;
    TimerDialogFragment timerDialogFragment;
    private int[] playlists;
    FFmpegMediaPlayer mCurrentMediaPlayer;
    boolean initialized = false;
    /**
     * Volatile because the timer thread reads it through pause() while UI callbacks write it; it
     * holds the intended state and is set as soon as startplay begins preparing, before the player
     * actually plays.
     */
    volatile boolean mIsSupposedToBePlaying = false;
    boolean islooping = false;
    private File myfile;
    private FileInputStream fileInputStream = null;
    private String FILE_NAME = "song";
    private int BUF_SIZE = 1024;
    private Bitmap loopbitmap;
    private Bitmap playbitmap;
    /**
     * Volume applied to both channels, kept between 0.2 and 1.0 by the fades; any value below 1.0
     * means a fade-up is started on the next resume.
     */
    float mCurrentVolume = 1.0f;
    /**
     * On a pause broadcast it records whether a song was playing and whether the timer was
     * running, so that a later play broadcast resumes only a song that this receiver itself
     * paused.
     */
    private BroadcastReceiver updateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences sp = getPreferences(MODE_PRIVATE);
            if (intent.getAction().equals(CGlobals.BROADCAST_MEDIAHASTOPAUSE)) {
                if (mIsSupposedToBePlaying) {
                    sp.edit().putBoolean("wasplaying", true).apply();
                    if (isTimerSet)
                        sp.edit().putBoolean("wastimerset", true).apply();
                    else sp.edit().putBoolean("wastimerset",false).apply();
                    pause();
                    play.setBackgroundResource(R.drawable.btn_play);
                    Log.e("hgcMEDIAHASTOPAUSE ", "first");
                }else sp.edit().putBoolean("wasplaying",false).apply();
            } else if (intent.getAction().equals(CGlobals.BROADCAST_MEDIAHASTOPLAY)) {
                // The wasplaying flag is cleared after every play broadcast, so a repeated play
                // broadcast does not resume a second time.
                boolean wasplaying = sp.getBoolean("wasplaying",false);
                boolean wastimerset = sp.getBoolean("wastimerset",false);
                boolean hastoplay = false;
                if (wasplaying) {
                    if (wastimerset) {
                        // After a timer pause, playback resumes only if the timer is still set
                        // with 5 or more seconds left; at 4 or fewer the song stays paused, since
                        // the fade-down starts at 3 and the countdown pauses at 0.
                        if (isTimerSet && curSec >= 5) hastoplay = true;
                    } else hastoplay = true;
                }if (hastoplay) {
                    // A volume left low by a timer fade is raised gradually instead of jumping
                    // back to full.
                    if (mCurrentVolume < 1.0f) {
                        mHandler.sendEmptyMessage(FADEUP);
                    }
                    mCurrentMediaPlayer.start();
                    mIsSupposedToBePlaying = true;
                    play.setBackgroundResource(R.drawable.btn_pause);
                    Log.e("hgcMEDIAHASTOPLAY", "first");
                }sp.edit().putBoolean("wasplaying", false).apply();
            }

        }
    };

    /**
     * Each message changes the volume by one step and posts itself again after 100 ms until a
     * bound is reached. For example, FADEDOWN from 1.0 at 0.05 per step takes about 16 steps,
     * roughly 1.6 seconds, to reach 0.2, and FADEUP from 0.2 at 0.01 per step takes about 80
     * steps, roughly 8 seconds. Exceptions from the player are caught and ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case FADEDOWN:
                        mCurrentVolume -= 0.05f;
                        // The volume is clamped at 0.2, so a fade-down never silences the song
                        // completely.
                        if (mCurrentVolume > .2f) {
                            mHandler.sendEmptyMessageDelayed(FADEDOWN, 100);
                        } else {
                            mCurrentVolume = .2f;
                        }
                        mCurrentMediaPlayer.setVolume(mCurrentVolume, mCurrentVolume);
                        break;
                    case FADEUP:
                        mCurrentVolume += .01f;
                        if (mCurrentVolume < 1.0f) {
                            mHandler.sendEmptyMessageDelayed(FADEUP, 100);
                        } else {
                            mCurrentVolume = 1.0f;
                        }
                        mCurrentMediaPlayer.setVolume(mCurrentVolume, mCurrentVolume);
                        break;
                }
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Must run after setContentView, because it looks up the control views. It wraps a ListView of
     * CGlobals.timerString in the timer dialog, wires the play and loop buttons to onClick, and
     * creates the player with its listeners.
     */
    private void initNecessary() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        listview = new ListView(this);

        adapter = new TimerAdapter(this, 0, CGlobals.timerString);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(timerlistener);
        listview.setItemsCanFocus(true);
        listview.requestFocus();

        builder.setTitle("Set Timer").setView(listview);
        alertDialog = builder.create();
        play = findViewById(R.id.play);
        loop = findViewById(R.id.loop);
        playerback = findViewById(R.id.playerback);
        imageview = (ImageView) findViewById(R.id.imageView);
        play.setOnClickListener(this);
        loop.setOnClickListener(this);
        // Preparation is asynchronous: playback starts here, and not in startplay, once the data
        // source is ready.
        mCurrentMediaPlayer = new FFmpegMediaPlayer();
        mCurrentMediaPlayer.setOnPreparedListener(new FFmpegMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(FFmpegMediaPlayer mp) {
                mCurrentMediaPlayer.start();
                play.setBackgroundResource(R.drawable.btn_pause);
                Log.e("hgcsetOnPreparedListen", "onPrepared");
            }
        });

        mCurrentMediaPlayer.setOnErrorListener(new FFmpegMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(FFmpegMediaPlayer mp, int what, int extra) {
                // Reset, not released: the field keeps this player, and the completion that
                // follows an unhandled error moves on to the next song
                mCurrentMediaPlayer.reset();
                Log.e("hgcsetOnPreparedListen", "onError");
                return false;
            }
        });
        mCurrentMediaPlayer.setOnCompletionListener(listener);
    }

    /**
     * Moves through the playlist as a ring, so with 3 songs a playerpos of 2 becomes 0.
     * Completions from any player other than the current one are ignored.
     */
    FFmpegMediaPlayer.OnCompletionListener listener =
            new FFmpegMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(FFmpegMediaPlayer mp) {
                    if (mp == mCurrentMediaPlayer) {
                        playerpos++;
                        playerpos %= playlist.size();
                        prepareForCurSong();
                        startplay();
                    }
                }
            };

    /**
     * Loads the background image for the current song and makes sure the song exists as a file.
     * Example: id 7 gives "song7.mp3" in the private "dex" directory. On an IOException a partial
     * copy is deleted and a toast tells the user, as myfile then points to a missing file.
     */
    private void prepareForCurSong() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            // inSampleSize 2 decodes the image at half width and half height, which is a quarter
            // of the pixels.
            backimage = BitmapFactory.decodeResource(getResources(), CGlobals.backimage_resids[playlist.get(playerpos)], options);
            imageview.setImageBitmap(backimage);
            String filename = FILE_NAME + String.valueOf(playlist.get(playerpos)) + ".mp3";
            myfile = new File(getDir("dex", MODE_PRIVATE), filename);
            // Copy the song out of the assets once so it can be played from a file descriptor
            if (!myfile.exists()) {
                try (BufferedInputStream bis = new BufferedInputStream(getAssets().open(filename));
                     BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myfile))) {
                    // Copies the asset in BUF_SIZE chunks until read reports no more bytes;
                    // try-with-resources closes both streams, including on failure.
                    byte[] buf = new byte[BUF_SIZE];
                    int len;
                    while ((len = bis.read(buf, 0, BUF_SIZE)) > 0) {
                        bos.write(buf, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // A partial copy would be taken as whole by every later run
            myfile.delete();
            e.printStackTrace();
            Toast.makeText(this, "Cannot play this song", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Thread CPU times taken at points during startup; onResume logs the three differences between
     * them.
     */
    long steps[] = new long[10];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CGlobals.bPlayerActivityStarting = false;
        super.onCreate(savedInstanceState);
        try {
            // The support action bar may be absent, so any exception from hiding it is ignored.
            getSupportActionBar().hide();
        } catch (Exception ex) {
        }
        setContentView(R.layout.activity_player);
        steps[0] = SystemClock.currentThreadTimeMillis();
        initNecessary();
        steps[1] = SystemClock.currentThreadTimeMillis();
        Intent intent = getIntent();
        // The launching intent must supply the starting index and the list of song ids;
        // prepareForCurSong indexes the list with playerpos right away.
        playerpos = intent.getIntExtra("position", -1);
        playlist = intent.getIntegerArrayListExtra("playlist");
        prepareForCurSong();
        steps[2] = SystemClock.currentThreadTimeMillis();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CGlobals.BROADCAST_MEDIAHASTOPLAY);
        intentFilter.addAction(CGlobals.BROADCAST_MEDIAHASTOPAUSE);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(updateListener, intentFilter);

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateListener);
        // Also when the activity goes without Back, e.g. on rotation
        threadHaveToRun = false;
        release();
        if (backimage != null) {
            backimage.recycle();
            backimage = null;
        }
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed here, so the timer dialog is not left showing while the activity is stopped.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        Log.e("onStop", "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        steps[3] = SystemClock.currentThreadTimeMillis();
        for (int i = 1; i <= 3; i++) {
            Log.d("step " + String.valueOf(i) + "  ", String.valueOf(steps[i] - steps[i - 1]));
        }
        Log.e("onResume", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "pause");
    }

    /**
     * Closes the previous song's stream, then opens the current file and hands its descriptor to
     * the player. The stream stays open in a field while the player reads from it. The playing flag
     * is set before preparation finishes.
     */
    public void startplay() {
        // The previous song's stream is closed only now, because the player read from its
        // descriptor until this point.
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileInputStream = null;
        }
        try {
            // reset returns the player to its idle state, which is required before setDataSource
            // can be called for a new song.
            mCurrentMediaPlayer.reset();
            if (mCurrentVolume < 1.0f) mHandler.sendEmptyMessage(FADEUP);
            fileInputStream = new FileInputStream(myfile);
            FileDescriptor fp = fileInputStream.getFD();
            mCurrentMediaPlayer.setDataSource(fp);
            // If the file could not be opened, for example after a failed copy, the exception is
            // printed and no playback starts.
            mCurrentMediaPlayer.prepareAsync();
            mIsSupposedToBePlaying = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seconds left on the sleep timer. The UI thread sets it in itemclicked, and the timer thread
     * counts it down.
     */
    private volatile Integer curSec = 0;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts playback and the once-per-second timer thread. The thread runs until
        // onBackPressed or onDestroy clears threadHaveToRun.
        startplay();
        Runnable updateThread = new UpdateThread();
        Thread updateThd = new Thread(updateThread);
        updateThd.start();
    }

    @Override
    public void onBackPressed() {
        try {
            // Pending fades are removed before the player is released, so none of them reaches the
            // released player. Any exception is ignored here, including a close on a null stream.
            mHandler.removeMessages(FADEDOWN);
            mHandler.removeMessages(FADEUP);
            threadHaveToRun = false;
            release();
            fileInputStream.close();
        } catch (Exception ex) {
        }
        super.onBackPressed();
    }


    /**
     * Synchronized on the activity, the same monitor that release() uses, so the timer thread's
     * pause and the UI thread's release cannot interleave.
     */
    public void pause() {
        synchronized (this) {
            if (mIsSupposedToBePlaying) {
                mCurrentMediaPlayer.pause();
                mIsSupposedToBePlaying = false;
            }
        }
    }

    /**
     * Uses reset rather than stop, so the player goes back to idle and no longer holds its data
     * source.
     */
    private void stop() {
        try {
            mCurrentMediaPlayer.reset();
            mIsSupposedToBePlaying = false;
        } catch (Exception ex) {
        }
    }

    /**
     * After release the player cannot be used again. Exceptions are caught because this runs from
     * both onBackPressed and onDestroy.
     */
    public synchronized void release() {
        try {
            stop();
            mCurrentMediaPlayer.release();
        } catch (Exception ex) {
        }
    }

    /**
     * The play button toggles between pause and resume; resuming calls start on the already
     * prepared player without preparing it again. The loop button opens the timer dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.play:
                if (mIsSupposedToBePlaying) {
                    pause();
                    v.setBackgroundResource(R.drawable.btn_play);
                    Log.e("hgconClick ", "true");
                } else {
                    if (mCurrentVolume < 1.0f)
                        mHandler.sendEmptyMessage(FADEUP);
                    mCurrentMediaPlayer.start();
                    mIsSupposedToBePlaying = true;
                    v.setBackgroundResource(R.drawable.btn_pause);
                    Log.e("hgconClick ", "false");

                }
                break;
            case R.id.loop:
                showDialog();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_time) {
            // The time item is handled here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * True while a countdown runs. It is set on the UI thread and cleared on the timer thread,
     * hence volatile.
     */
    private volatile Boolean isTimerSet = false;
    private volatile boolean threadHaveToRun = false;
    private ListView listview;
    /**
     * Formatted on the timer thread and shown on the UI thread by updateUiForTimer.
     */
    private String curText;

    /**
     * Positions from 1 up to the end of CGlobals.timerlist start a countdown of that entry times
     * 60 seconds, so an entry of 15 gives curSec 900. Position 0 turns the timer off and clears
     * the clock text. In both cases a running fade-down is cancelled and the volume fades back up
     * after 100 ms.
     */
    @Override
    public void itemclicked(final int pos) {
        if (pos > 0 && pos < CGlobals.timerlist.length) {
            isTimerSet = true;
            curSec = CGlobals.timerlist[pos] * 60;
            loop.setBackgroundResource(R.drawable.btn_circle_empty);
            Log.e("hgcitemclicked ", "first");

        } else {
            isTimerSet = false;
            curSec = CGlobals.timerlist[pos] * 60;
            loop.setBackgroundResource(R.drawable.btn_clocks);
            Log.e("hgcitemclicked ", "second");

            ((TextView) loop).setText("");
        }
        mHandler.removeMessages(FADEDOWN);
        mHandler.sendEmptyMessageDelayed(FADEUP,100);
    }

    /**
     * Runs on the UI thread after each tick. Once the timer has ended, it restores the clock icon
     * and shows the play button, matching the pause done at zero.
     */
    private void updateUiForTimer() {
        TextView tv = (TextView) loop;
        if (isTimerSet) {
            tv.setText(curText);
        } else {
            tv.setText("");
            tv.setBackgroundResource(R.drawable.btn_clocks);
            play.setBackgroundResource(R.drawable.btn_play);
            Log.e("hgcupdateUiForTimer ", "else");

        }
    }


    /**
     * Marks the chosen row in the adapter so the dialog shows it next time, closes the dialog, and
     * then applies the choice.
     */
    private AdapterView.OnItemClickListener timerlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            final TimerAdapter adapter = (TimerAdapter) parent.getAdapter();
            adapter.setIndex(position);
            hideDialog();
            itemclicked(position);
        }
    };


    /**
     * The constructor sets threadHaveToRun, so the thread started in onPostCreate loops until
     * onBackPressed or onDestroy clears the flag. Each pass sleeps one second and does work only
     * while a timer is set.
     */
    private class UpdateThread implements Runnable {
        public UpdateThread() {
            threadHaveToRun = true;
        }

        @Override
        public void run() {
            while (threadHaveToRun) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isTimerSet) {
                    // At zero it clears the timer, cancels any fade-down, waits 300 ms, pauses,
                    // and resets the dialog selection to row 0, which means no timer.
                    if (curSec == 0) {
                        isTimerSet = false;
                        mHandler.removeMessages(FADEDOWN);
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // pause() shares release()'s monitor: a released player is not paused
                        pause();
                        if (adapter != null) {
                            adapter.setIndex(0);
                        }
                    } else {
                        curSec--;
                    }
                    // For example, curSec 3725 gives 62 minutes, so hour 1, min 2 and sec 5, shown
                    // as "01:02:05"; curSec 125 is shown as "02:05".
                    int sec = curSec % 60;
                    int min = curSec / 60;
                    int hour = min / 60;
                    min %= 60;

                    NumberFormat f = new DecimalFormat("00");
                    if (hour > 0) {
                        curText = f.format(hour) + ":" + f.format(min) + ":" + f.format(sec);
                    } else curText = f.format(min) + ":" + f.format(sec);

                    // The fade starts with 3 seconds left; at 0.05 per 100 ms it reaches 0.2 after
                    // about 1.6 seconds, before the pause at zero.
                    if (curSec == 3)
                        mHandler.sendEmptyMessage(FADEDOWN);

                    // Views may only be changed on the UI thread, so the display update is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUiForTimer();
                        }
                    });
                }
            }

        }
    }

    /**
     * The isShowing checks make repeated show or dismiss calls have no effect.
     */
    private void showDialog() {
        if (alertDialog != null && !alertDialog.isShowing())
            alertDialog.show();
    }

    private void hideDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * Remembers one selected row index, which starts at 0, matching the timer-off row, and checks
     * the radio button only on that row. It inflates a fresh row view on every getView call.
     */
    class TimerAdapter extends ArrayAdapter<String> {
        private Context mContext;
        private ArrayList<String> items;
        private int index = 0;

        public TimerAdapter(Context context, int textViewResourceId,
                            ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this.mContext = context;
            this.items = objects;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(final int idx) {
            index = idx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.list_item_timer, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) v.findViewById(R.id.textView);
            viewHolder.radio = (RadioButton) v.findViewById(R.id.radioButton1);
            v.setTag(viewHolder);

            String p = items.get(position);
            viewHolder.textView.setText(p);

            if (position == index) {
                viewHolder.radio.setChecked(true);
            } else {
                viewHolder.radio.setChecked(false);
            }
            return v;
        }

        class ViewHolder {
            public RadioButton radio;
            public TextView textView;
        }
    }


}
