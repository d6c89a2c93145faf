/*
 * Holds only the ItemClick callback, through which a player receives the position of the chosen
 * sleep-timer entry.
 */
package soltatra.droid.ddd;

import android.support.v4.app.DialogFragment;

/**
 * Sleep timer choices. The players show their own timer list and take the choice through ItemClick.
 */
public class TimerDialogFragment extends DialogFragment {

    public interface ItemClick {
        public void itemclicked(int pos);
    }
}
