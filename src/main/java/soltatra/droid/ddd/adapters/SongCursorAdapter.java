package soltatra.droid.ddd.adapters;

/**
 * Declared as a field type by PlayerListFragment, which shows its lists through PlayerListAdapter.
 */
public class SongCursorAdapter {
}
