/*
 * Plays one bundled song, picked by the "index" intent extra, on a looping FFmpegMediaPlayer, with
 * a play/pause button and a sleep timer chosen from a dialog list. onCreate copies the song from
 * the assets into private storage and builds the views and player; onPostCreate then starts
 * playback and a background countdown thread. The countdown thread, the UI thread and a
 * volume-fade Handler share the playing flag, the timer state and the current volume. A broadcast
 * receiver pauses and later resumes playback, keeping what it needs in the activity's preferences
 * between the two broadcasts.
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

public class PlayerActivity extends ActionBarActivity implements
		View.OnClickListener, TimerDialogFragment.ItemClick {
	View play;
	AlertDialog alertDialog;
	FFmpegMediaPlayer mCurrentMediaPlayer;
	private static final int FADEDOWN = 5;
	private static final int FADEUP = 6;
	boolean initialized = false;
	/**
	 * Set before the player has actually started (startplay sets it while preparation is still
	 * pending); read by the receiver, onClick and pause() to decide between pausing and starting.
	 */
	volatile boolean mIsSupposedToBePlaying = false;
	View playerback;
	/**
	 * Selects both the asset file name and the entry in CGlobals.backimage_resids used as the
	 * background.
	 */
	int curindex;
	View timer;
	TimerDialogFragment timerDialogFragment;
	boolean islooping = false;
	private Bitmap loopbitmap;
	private Bitmap playbitmap;
	View loop;
	ImageView imageview;
	private ListView listview;
	private FileInputStream fileInputStream = null;
	private String FILE_NAME = "song";
	private int BUF_SIZE = 1024;
	private Bitmap backimage;
	private File myfile;
	/**
	 * Kept between 0.2 and 1.0 by the fade Handler; any value below 1.0 makes the start paths
	 * schedule a FADEUP.
	 */
	float mCurrentVolume = 1.0f;
	/**
	 * On a pause broadcast it records whether music was playing and whether a timer was running,
	 * then pauses. On a play broadcast it resumes only if the earlier pause broadcast found music
	 * playing.
	 */
	private BroadcastReceiver updateListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			SharedPreferences sp = PlayerActivity.this.getPreferences(MODE_PRIVATE);
			if (intent.getAction().equals(CGlobals.BROADCAST_MEDIAHASTOPAUSE)) {
				if (mIsSupposedToBePlaying) {
					sp.edit().putBoolean("wasplaying", true).apply();
					if (isTimerSet) {
						sp.edit().putBoolean("wastimerset", true).apply();
					} else
						sp.edit().putBoolean("wastimerset", false).apply();
					pause();
					play.setBackgroundResource(R.drawable.btn_play);
					Log.e("hgcMEDIAHASTOPAUSE ", "first");
				} else {
					sp.edit().putBoolean("wasplaying", false).apply();
				}
			} else if (intent.getAction().equals(
					CGlobals.BROADCAST_MEDIAHASTOPLAY)) {
				boolean wasplaying = sp.getBoolean("wasplaying", false);
				boolean wastimerset = sp.getBoolean("wastimerset", false);
				boolean hastoplay = false;
				if (wasplaying) {
					if (wastimerset) {
						// A timer that was running at pause time must still be running with at
						// least 5 seconds left, so playback is not resumed just before the timer
						// would stop it.
						if (isTimerSet && curSec >= 5)
							hastoplay = true;
					} else
						hastoplay = true;
				}

				if (hastoplay) {
					if (mCurrentVolume < 1.0f)
						mHandler.sendEmptyMessage(FADEUP);
					mCurrentMediaPlayer.start();
					mIsSupposedToBePlaying = true;
					play.setBackgroundResource(R.drawable.btn_pause);
					Log.e("hgcMEDIAHASTOPLAY", "first");
				}
				// Cleared after every play broadcast, so a second play broadcast without a new
				// pause does nothing.
				sp.edit().putBoolean("wasplaying", false).apply();
			}

		}
	};
	// Steps the player volume down or up every 100 ms until the bound is reached
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {

				switch (msg.what) {
				case FADEDOWN:
					// Starting from 1.0, each step removes 0.05, so the volume reaches the 0.2
					// floor after about 16 steps, roughly 1.6 seconds.
					mCurrentVolume -= .05f;
					if (mCurrentVolume > .2f) {
						mHandler.sendEmptyMessageDelayed(FADEDOWN, 100);
					} else {
						mCurrentVolume = .2f;
					}
					mCurrentMediaPlayer
							.setVolume(mCurrentVolume, mCurrentVolume);
					break;
				case FADEUP:
					// Rising from the 0.2 floor by 0.01 per step takes about 80 steps, roughly 8
					// seconds; at 1.0 a FADEUP only clamps the volume.
					mCurrentVolume += .01f;
					if (mCurrentVolume < 1.0f) {
						mHandler.sendEmptyMessageDelayed(FADEUP, 100);
					} else {
						mCurrentVolume = 1.0f;
					}
					mCurrentMediaPlayer
							.setVolume(mCurrentVolume, mCurrentVolume);
					break;
				}
			} catch (Exception e) {

			}
		}
	};
	FFmpegMediaPlayer.OnCompletionListener listener = new FFmpegMediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(FFmpegMediaPlayer mp) {
			// Only the player held in the field restarts playback through startplay.
			if (mp == mCurrentMediaPlayer) {
				startplay();
			}

		}
	};
	private TimerAdapter adapter;
	/**
	 * Marks the chosen row, closes the dialog, then applies the timer choice through itemclicked.
	 */
	private AdapterView.OnItemClickListener timerlistener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("unused")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TimerAdapter adapter = (TimerAdapter) parent.getAdapter();
			adapter.setIndex(position);
			hideDialog();
			itemclicked(position);
		}
	};

	/**
	 * Must run after setContentView, because it looks up the play, loop, background and image
	 * views. The timer dialog is built once here and reused by showDialog.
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
		mCurrentMediaPlayer = new FFmpegMediaPlayer();
		mCurrentMediaPlayer
				.setOnPreparedListener(new FFmpegMediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(FFmpegMediaPlayer mp) {
						// prepareAsync in startplay finishes here, so playback begins only once
						// preparation is done.
						mCurrentMediaPlayer.start();
						play.setBackgroundResource(R.drawable.btn_pause);
						Log.e("hgcsetOnPreparedListen", "onPrepared");
					}
				});

		mCurrentMediaPlayer
				.setOnErrorListener(new FFmpegMediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(FFmpegMediaPlayer mp, int what,
							int extra) {
						// Reset, not released: the field keeps this player for startplay
						mCurrentMediaPlayer.reset();
						Log.e("hgcsetOnPreparedListen", "onError");
						return false;
					}
				});
		mCurrentMediaPlayer.setOnCompletionListener(listener);

	}

	/**
	 * Timing checkpoints: 0 before and 1 after initNecessary, 2 after the asset copy, 3 at the end
	 * of onResume.
	 */
	long[] steps = new long[10];

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		CGlobals.bPlayerActivityStarting = false;
		super.onCreate(savedInstanceState);
		try {
			getSupportActionBar().hide();
		} catch (Exception ex) {
		}
		setContentView(R.layout.activity_player);
		// This is CPU time of the calling thread, not wall-clock time, so waiting on I/O is not
		// counted.
		steps[0] = SystemClock.currentThreadTimeMillis();
		initNecessary();
		steps[1] = SystemClock.currentThreadTimeMillis();
		curindex = getIntent().getIntExtra("index", -1);
		// With no "index" extra, curindex is -1 and the name becomes "song-1.mp3", which is not
		// found: a toast tells so, and onResume shows no background.
		String filename = FILE_NAME + String.valueOf(curindex) + ".mp3";
		try {
			// Copy the song from the assets into private storage once
			myfile = new File(getDir("dex", MODE_PRIVATE), filename);
			if (!myfile.exists()) {
				try (BufferedInputStream bis = new BufferedInputStream(getAssets()
						.open(filename));
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(myfile))) {
					byte[] buf = new byte[BUF_SIZE];
					// Copies in chunks of BUF_SIZE bytes until read reports end of stream.
					while (true) {
						int len = bis.read(buf, 0, BUF_SIZE);
						if (len <= 0)
							break;
						bos.write(buf, 0, len);
					}
				}
			}
		} catch (IOException e) {
			// A partial copy would be taken as whole on every later launch
			myfile.delete();
			e.printStackTrace();
			Toast.makeText(this, "Cannot play this song", Toast.LENGTH_LONG).show();
		}
		steps[2] = SystemClock.currentThreadTimeMillis();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CGlobals.BROADCAST_MEDIAHASTOPLAY);
		intentFilter.addAction(CGlobals.BROADCAST_MEDIAHASTOPAUSE);
		// Unregistered in onDestroy; the pair must stay matched.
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
		// Keeps the timer dialog from outliving the activity's window.
		if (alertDialog != null)
			alertDialog.dismiss();
		Log.e("onStop", "onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half width and half height, a quarter of the pixels.
		options.inSampleSize = 2;
		// Decoded only once per activity; later resumes reuse the bitmap until onDestroy recycles
		// it.
		if (backimage == null && curindex >= 0)
			backimage = BitmapFactory.decodeResource(getResources(),
					CGlobals.backimage_resids[curindex], options);
		imageview.setImageBitmap(backimage);
		steps[3] = SystemClock.currentThreadTimeMillis();
		for (int i = 1; i <= 3; i++) {
			Log.d("step " + String.valueOf(i) + "  ",
					String.valueOf(steps[i] - steps[i - 1]));
		}
		Log.e("onResume", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "pause");
	}

	/**
	 * Closes the previous file stream, resets the player, opens the copied file and hands its
	 * descriptor to the player. prepareAsync returns at once, and onPrepared starts playback.
	 */
	public void startplay() {
		if (fileInputStream != null) {
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			fileInputStream = null;
		}
		try {
			mCurrentMediaPlayer.reset();
			if (mCurrentVolume < 1.0f)
				mHandler.sendEmptyMessage(FADEUP);
			fileInputStream = new FileInputStream(myfile);
			FileDescriptor fileDescriptor = fileInputStream.getFD();
			mCurrentMediaPlayer.setDataSource(fileDescriptor);
			// Any failure here, such as a missing copied file, is only printed, and the player
			// stays reset.
			mCurrentMediaPlayer.prepareAsync();

			mCurrentMediaPlayer.setLooping(true);
			mIsSupposedToBePlaying = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs after onCreate, so myfile and the player already exist when playback starts. The
	 * UpdateThread constructor sets threadHaveToRun before the thread starts.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		startplay();
		UpdateThread updateThread = new UpdateThread();
		new Thread(updateThread).start();

	}

	/**
	 * Cancels pending fades before releasing so no queued message touches the released player.
	 * Each step runs inside one try, so a failure skips the steps after it, but
	 * super.onBackPressed still runs.
	 */
	public void onBackPressed() {
		try {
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
	 * Synchronized on the activity, the same monitor as release, so a pause and a release cannot
	 * interleave.
	 */
	public void pause() {
		synchronized (this) {
			if (mIsSupposedToBePlaying) {
				mCurrentMediaPlayer.pause();
				mIsSupposedToBePlaying = false;
			}
		}
	}

	private void stop() {
		try {
			mCurrentMediaPlayer.reset();

			mIsSupposedToBePlaying = false;
		} catch (Exception ex) {

		}
	}

	/**
	 * stop resets the player first, then release frees it; the player is not usable afterwards.
	 */
	public synchronized void release() {
		try {
			stop();
			mCurrentMediaPlayer.release();
		} catch (Exception ex) {

		}

	}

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
				// Resumes the already prepared player directly, without preparing it again.
				mCurrentMediaPlayer.start();
				mIsSupposedToBePlaying = true;
				v.setBackgroundResource(R.drawable.btn_pause);
				Log.e("hgconClick ", "false");
			}
			break;
		case R.id.loop:
			// timer
			showDialog();
			break;
		default:

		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_time) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Position 0 turns the timer off; any other position in range sets it to that entry of
	 * CGlobals.timerlist in minutes, turned into seconds.
	 */
	public void itemclicked(int pos) {

		if (pos <= 0 || pos >= CGlobals.timerlist.length) {
			isTimerSet = false;
			curSec = CGlobals.timerlist[pos] * 60;
			loop.setBackgroundResource(R.drawable.btn_clocks);
			Log.e("hgcitemclicked ", "second");
			((TextView) loop).setText("");

		} else {
			isTimerSet = true;
			curSec = CGlobals.timerlist[pos] * 60;
			loop.setBackgroundResource(R.drawable.btn_circle_empty);
			Log.e("hgcitemclicked ", "first");
		}
		// Cancels a fade-down already under way and brings the volume back up, for example after a
		// timer that had reached its last 3 seconds is changed.
		mHandler.removeMessages(FADEDOWN);
		mHandler.sendEmptyMessageDelayed(FADEUP, 100);

	}

	/**
	 * Ticks about once per second while threadHaveToRun is true. Each tick counts down curSec,
	 * formats curText and posts a UI update. It starts the fade-down at 3 seconds left and pauses
	 * playback at 0.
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
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (isTimerSet) {
					// On expiry it clears the timer before posting the UI update, so
					// updateUiForTimer takes its reset branch and shows the play and clock icons.
					// The adapter index returns to the first row.
					if (curSec == 0) {
						isTimerSet = false;
						mHandler.removeMessages(FADEDOWN);
						try {
							// The short wait lets the last fade step apply before pausing.
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// pause() shares release()'s monitor: a released player is not paused
						pause();
						if (adapter != null)
							adapter.setIndex(0);
					} else
						curSec--;
					// Example: curSec 3725 gives sec 5 and min 62, then hour 1 and min 2, so the
					// text is "01:02:05"; curSec 90 gives "01:30".
					int sec = curSec % 60;
					int min = curSec / 60;
					int hour = min / 60;
					min = min % 60;
					NumberFormat formatter = new DecimalFormat("00");
					if (hour > 0)
						curText = formatter.format(hour) + ":"
								+ formatter.format(min) + ":"
								+ formatter.format(sec);
					else
						curText = formatter.format(min) + ":"
								+ formatter.format(sec);
					// The fade-down needs about 1.6 seconds to reach 0.2, so starting it 3 seconds
					// before the end has it finished before the pause.
					if (curSec == 3)
						mHandler.sendEmptyMessage(FADEDOWN);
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
	 * Draws the timer choices with a radio button; index is the row shown as checked.
	 */
	class TimerAdapter extends ArrayAdapter<String> {
		private ArrayList<String> items;
		private int index = 0;
		private Context mContext;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public TimerAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			mContext = context;
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item_timer, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) v.findViewById(R.id.textView);
			viewHolder.radio = (RadioButton) v.findViewById(R.id.radioButton1);
			v.setTag(viewHolder);
			String text = items.get(position);
			viewHolder.textView.setText(text);
			if (position == this.index)
				viewHolder.radio.setChecked(true);
			else
				viewHolder.radio.setChecked(false);
			return v;
		}

		class ViewHolder {
			public TextView textView;
			public RadioButton radio;
		}

	}

	/**
	 * Runs on the UI thread, posted from the countdown thread.
	 */
	private void updateUiForTimer() {

		TextView tv = ((TextView) loop);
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
	 * Written by the UI thread (itemclicked) and read and changed by the countdown thread.
	 */
	private volatile Boolean isTimerSet = false;
	private volatile Integer curSec = 0;
	private volatile boolean threadHaveToRun = false;
	private String curText;

	/**
	 * The isShowing checks keep a repeated tap from showing the dialog twice and avoid dismissing
	 * one that is not shown.
	 */
	private void showDialog() {
		if (alertDialog != null) {
			if (!alertDialog.isShowing())
				alertDialog.show();
		}
	}

	private void hideDialog() {
		if (alertDialog != null) {
			if (alertDialog.isShowing())
				alertDialog.dismiss();
		}

	}
}
