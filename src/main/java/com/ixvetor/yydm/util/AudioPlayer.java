/*
 * Single shared player for one looping audio file at a time, built lazily with double-checked
 * locking on a volatile field. play reuses one MediaPlayer, stop halts it but keeps it, and
 * release frees it so that the next play builds a fresh one.
 */
package com.ixvetor.yydm.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.blankj.utilcode.util.ToastUtils;

public class AudioPlayer {
    private static volatile AudioPlayer instance;

    private MediaPlayer player;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    private void onCompletion(MediaPlayer mediaPlayer) {
        player.start();
    }

    public void release() {
        if (player != null) {
            player.release();
        }
        player = null;
    }

    /**
     * 循环播放音频文件
     */
    public void play(String audioPath) {
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            // Reset returns the player to idle so that a new source can be set after an earlier
            // play or stop.
            player.reset();
            player.setDataSource(audioPath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            player.start();
            // The completion handler calls start again, which is what makes playback loop.
            player.setOnCompletionListener(mediaPlayer -> onCompletion(mediaPlayer));

        } catch (Exception e) {
            ToastUtils.showShort("文件不存在或者已损坏,无法播放");
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }
}
