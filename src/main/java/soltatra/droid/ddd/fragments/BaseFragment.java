/*
 * Common base class for the app's fragments; it adds no behaviour of its own to the support
 * Fragment.
 */
package soltatra.droid.ddd.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
