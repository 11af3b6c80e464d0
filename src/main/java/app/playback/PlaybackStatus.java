/*
 * Playback states and failure reasons that playback code can report.
 */
package app.playback;

public enum PlaybackStatus {
	NONE,
	PREPARED,
	DOWNLOAD_NEEDED,
	FILE_NOT_FOUND,
	IO_ERROR,
	ALREADY_PLAYING,
    SEARCHING_FILE
}
