/*
 * Copies seek bar position onto the music stream volume on every progress change, from the user or
 * from code.
 */
package com.calriza.cotyoinu.zanmai.listener;

import android.widget.SeekBar;

import com.calriza.cotyoinu.zanmai.util.mediaPlayerFactory;

public class VolumeOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is passed unscaled, e.g. position 7 sets stream index 7, so the bar range must
        // be in stream indices.
        mediaPlayerFactory.setVolume(seekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
