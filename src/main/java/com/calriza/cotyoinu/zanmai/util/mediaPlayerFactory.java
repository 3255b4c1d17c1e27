/*
 * Keeps one lazily built MediaPlayer for the raw m3 resource and one AudioManager in process-wide
 * static fields. getMediaPlayer1 must run before any volume or mute call, which use the
 * AudioManager it fetches.
 */
package com.calriza.cotyoinu.zanmai.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.calriza.cotyoinu.zanmai.R;

public class mediaPlayerFactory {

    /**
     * Null until the first getMediaPlayer1 and again after release, so the next call builds a
     * fresh player.
     */
    private static MediaPlayer mMediaPlayer1 = null;
    /**
     * Never cleared by release, so it outlives player rebuilds.
     */
    private static AudioManager audio = null;

    public static MediaPlayer getMediaPlayer1(Context context) {
        if (mMediaPlayer1 == null) {
            mMediaPlayer1 = MediaPlayer.create(context, R.raw.m3);
        }
        if (audio == null) {
            audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        }
        return mMediaPlayer1;
    }

    public static void release() {
        if (mMediaPlayer1 != null) {
            mMediaPlayer1.stop();
            mMediaPlayer1.release();
            mMediaPlayer1 = null;
        }
    }

    public static void setMute(boolean flag) {
        // Throws NullPointerException if getMediaPlayer1 was never called.
        audio.setStreamMute(AudioManager.STREAM_MUSIC, flag);
    }

    public static void setVolume(int volume) {
        // Flags 0 shows no volume UI and plays no feedback sound.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public static int getVolume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static boolean isMute() {
        // Counts volume zero as muted, without consulting the mute flag that setMute sets.
        return getVolume() == 0;
    }

    public static int getMaxVolume() {
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

}
