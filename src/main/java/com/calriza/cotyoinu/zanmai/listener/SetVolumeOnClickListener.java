/*
 * Dialog click handler that, when a given checkbox is checked, drives the music stream to index
 * zero and leaves it muted.
 */
package com.calriza.cotyoinu.zanmai.listener;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.calriza.cotyoinu.zanmai.util.mediaPlayerFactory;

public class SetVolumeOnClickListener implements DialogInterface.OnClickListener {

    /**
     * Read at click time, so the box's state when the button is pressed decides the outcome.
     */
    private CheckBox checkBox;

    public SetVolumeOnClickListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any dialog button acts; an unchecked box changes
        // nothing.
        if (checkBox.isChecked()) {
            mediaPlayerFactory.setVolume(0);
            mediaPlayerFactory.setMute(false);
            mediaPlayerFactory.setVolume(0);
            mediaPlayerFactory.setMute(true);
        }
    }
}
