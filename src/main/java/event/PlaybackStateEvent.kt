package event

/**
 * A player state (Player.STATE_IDLE 1, BUFFERING 2, READY 3, ENDED 4), posted sticky by
 * PlayerManager.
 */
class PlaybackStateEvent(val state: Int)
