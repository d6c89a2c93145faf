package soltatra.droid.ddd.adapters;

/**
 * Declared as a field type by PlayerSongsFragment, which shows its songs through SongCustomAdapter.
 */
public class SongAdapter {
}
