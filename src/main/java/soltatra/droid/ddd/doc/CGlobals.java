/*
 * Static state shared across screens: the song catalogue, sleep-timer choices, broadcast action
 * names, the database helper and interstitial-ad bookkeeping.
 */
package soltatra.droid.ddd.doc;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.android.gms.ads.InterstitialAd;

import soltatra.droid.ddd.R;
import soltatra.droid.ddd.provider.MyDatabaseHelper;

/**
 * State shared by the screens. Song i plays assets/song{i}.mp3 over backimage_resids[i].
 */
public class CGlobals {
    /**
     * Parallel to backimage_resids: index i names the song and its background, so both arrays must
     * keep the same length.
     */
    public static String[] songs_all = {"Morning Rain", "Ocean Waves", "Night Forest"};
    public static int[] backimage_resids = {R.drawable.back0, R.drawable.back1, R.drawable.back2};

    // Entry 0 turns the sleep timer off; the others are minutes
    public static ArrayList<String> timerString = new ArrayList<String>(Arrays.asList(
            "Off", "15 minutes", "30 minutes", "60 minutes", "90 minutes"));
    /**
     * Matches timerString by index: choosing entry 2 gives 30 minutes.
     */
    public static int[] timerlist = {0, 15, 30, 60, 90};

    public static final String BROADCAST_MEDIAHASTOPLAY = "soltatra.droid.ddd.MEDIAHASTOPLAY";
    public static final String BROADCAST_MEDIAHASTOPAUSE = "soltatra.droid.ddd.MEDIAHASTOPAUSE";

    /**
     * Null until a screen assigns it; MainActivity does so in onCreate.
     */
    public static MyDatabaseHelper myDatabaseHelper;
    public static boolean ispaid = false;
    public static int screen_width;
    public static boolean bPlayerActivityStarting;

    public static InterstitialAd mInterstitialAd_list;
    public static int mInterstitialAd_status;
    public static int mInterstitialAd_status_list;
    public static int mInterstitialAd_index_list;
    public static ArrayList<Integer> mPlaylist_list;
}
