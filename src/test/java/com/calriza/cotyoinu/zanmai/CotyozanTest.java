/*
 * Drives the real activity through Host and checks the display size it records, the board filling
 * the display and the music playing. It also checks the volume dialog, and leaving and coming
 * back. Each test launches its own Host, and the @After method leaves it, stopping the activity
 * and ending its surface.
 */
package com.calriza.cotyoinu.zanmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.calriza.cotyoinu.zanmai.util.mediaPlayerFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Start, volume, and leaving and coming back, through the real activity. */
@RunWith(RobolectricTestRunner.class)
public class CotyozanTest {
    private Host host;
    private AudioManager audio;

    @After
    public void leave() {
        // Still null when launch threw before assigning it.
        if (host != null) {
            host.leave();
        }
    }

    private MediaPlayer player() {
        // The factory's current player; after a leave the factory makes a fresh one, so a test
        // keeps the first one before leaving.
        return mediaPlayerFactory.getMediaPlayer1(host.activity);
    }

    @Test
    public void startRecordsDisplayFillsItWithTheBoardAndPlaysMusic() throws Exception {
        host = Host.launch();

        assertEquals(320, Cotyozan.disp_w);
        assertEquals(470, Cotyozan.disp_h);
        // The view must be laid out to exactly the recorded display size.
        assertEquals(Cotyozan.disp_w, host.view.getWidth());
        assertEquals(Cotyozan.disp_h, host.view.getHeight());
        assertEquals(State.STARTED, shadowOf(player()).getState());
    }

    @Test
    public void leavingReleasesAndStopsAndComingBackRenews() throws Exception {
        host = Host.launch();
        MediaPlayer first = player();
        // A frame before leaving shows that drawing runs.
        assertNotNull(host.surface.nextFrame());

        host.leave();
        // END is the released state.
        assertEquals(State.END, shadowOf(first).getState());
        // The first pause lets drawing stop; the frame count must then hold still over the next
        // 300 ms.
        Thread.sleep(200);
        int frames = host.surface.frames();
        Thread.sleep(300);
        assertEquals(frames, host.surface.frames());

        host.comeBack();
        // Coming back must give a new player, already started, and frames again.
        assertNotSame(first, player());
        assertEquals(State.STARTED, shadowOf(player()).getState());
        assertNotNull(host.surface.nextFrame());
    }

    /** Opens the dialog with the music stream at volume 5 and not muted. */
    private AlertDialog openVolumeDialog() {
        audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        // Set before the menu click, so the bar, which reads the volume when the dialog is built,
        // opens at 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(shadowOf(host.activity).clickMenuItem(R.id.mi_setVolume));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's dismissal runs on the main looper, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search of the view tree for the first view of the type; null if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void volumeDialogSetsMutesAndOnOkZeroesTheMusicStream() throws Exception {
        host = Host.launch();
        AlertDialog dialog = openVolumeDialog();
        SeekBar bar = find(dialog.getWindow().getDecorView(), SeekBar.class);
        CheckBox box = find(dialog.getWindow().getDecorView(), CheckBox.class);
        // The bar spans the music stream's whole range and opens at the level set before.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(5, bar.getProgress());
        assertFalse(box.isChecked());

        // The listeners act at once, before OK is pressed.
        bar.setProgress(4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        box.setChecked(true);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        box.setChecked(false);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // With the box checked at OK, the stream is zeroed as well as muted.
        box.setChecked(true);
        clickOk(dialog);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void okWithTheBoxUncheckedChangesNothing() throws Exception {
        host = Host.launch();
        AlertDialog dialog = openVolumeDialog();
        // With the box unchecked, OK keeps the bar's 6 and leaves the stream unmuted.
        find(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(6);

        clickOk(dialog);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
