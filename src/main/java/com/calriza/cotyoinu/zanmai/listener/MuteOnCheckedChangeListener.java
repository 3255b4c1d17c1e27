/*
 * Mirrors a compound button's checked state onto the shared music-stream mute flag.
 */
package com.calriza.cotyoinu.zanmai.listener;

import android.widget.CompoundButton;

import com.calriza.cotyoinu.zanmai.util.mediaPlayerFactory;

public class MuteOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Needs the shared AudioManager, so getMediaPlayer1 must have run first.
        mediaPlayerFactory.setMute(buttonView.isChecked());
    }
}
