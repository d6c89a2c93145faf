/*
 * Declares two actions with no arguments or results: slideInFromRight and slideOutToRight.
 */
package soltatra.droid.ddd;

public interface RightBarAction {
    public void slideInFromRight();
    public void slideOutToRight();
}
