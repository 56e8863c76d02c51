package com.ixvetor.yydm.activity

import android.media.MediaPlayer

/**
 * Once preparation finishes, starts the MediaPlayer and sets it to repeat the track indefinitely.
 */
internal object LoopingPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.start()
        player.isLooping = true
    }
}
