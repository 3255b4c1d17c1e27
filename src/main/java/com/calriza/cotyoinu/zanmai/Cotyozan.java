package com.calriza.cotyoinu.zanmai;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.calriza.cotyoinu.zanmai.listener.MuteOnCheckedChangeListener;
import com.calriza.cotyoinu.zanmai.listener.SetVolumeOnClickListener;
import com.calriza.cotyoinu.zanmai.listener.VolumeOnSeekBarChangeListener;
import com.calriza.cotyoinu.zanmai.util.mediaPlayerFactory;

/**
 * The launcher activity. It records the display size for CotyozanView and the Chara classes,
 * shows the board and plays the music while the app is in front.
 */
public class Cotyozan extends Activity {

    // The display size in pixels, read by CotyozanView.setBoardSize and the Chara constructors.
    public static int disp_w;
    public static int disp_h;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        disp_w = metrics.widthPixels;
        disp_h = metrics.heightPixels;

        setContentView(R.layout.main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayer player = mediaPlayerFactory.getMediaPlayer1(this);
        player.setLooping(true);
        player.start();
    }

    /**
     * Releases the player; the next getMediaPlayer1, on coming back, makes a fresh one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayerFactory.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mi_setVolume) {
            showVolumeDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showVolumeDialog() {
        // The bar and the box take their start values before their listeners are set, so opening
        // the dialog changes nothing.
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(mediaPlayerFactory.getMaxVolume());
        seekBar.setProgress(mediaPlayerFactory.getVolume());
        seekBar.setOnSeekBarChangeListener(new VolumeOnSeekBarChangeListener());

        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(R.string.sounds_2);
        checkBox.setChecked(mediaPlayerFactory.isMute());
        checkBox.setOnCheckedChangeListener(new MuteOnCheckedChangeListener());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(seekBar);
        layout.addView(checkBox);

        new AlertDialog.Builder(this)
                .setTitle(R.string.sounds_1)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new SetVolumeOnClickListener(checkBox))
                .show();
    }
}
