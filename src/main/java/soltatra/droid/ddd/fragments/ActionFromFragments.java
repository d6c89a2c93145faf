/*
 * Callbacks a host provides so fragments can report menu picks and paid-version requests.
 */
package soltatra.droid.ddd.fragments;

public interface ActionFromFragments {

    public void onSelectMenu(int menuid);
    public void startPaidVersion();
}
