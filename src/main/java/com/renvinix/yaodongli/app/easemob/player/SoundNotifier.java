package com.renvinix.yaodongli.app.easemob.player;

import android.media.MediaPlayer;

/**
 * Holds the player of the new-message sound; PlayerStopThread stops it after 3 seconds.
 */
class SoundNotifier {

    /**
     * Fixed at construction, so whoever stops the sound uses this same player.
     */
    final MediaPlayer player;

    SoundNotifier(MediaPlayer player) {
        this.player = player;
    }
}
