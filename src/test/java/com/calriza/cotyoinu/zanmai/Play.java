package com.calriza.cotyoinu.zanmai;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the game in its host, Robolectric (see README): five seconds of play, after which the
 * last frame is saved as target/cotyozan.png and the app leaves the front.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws Exception {
        Host host = Host.launch();
        Thread.sleep(5000);
        Bitmap frame = host.surface.nextFrame();
        try (FileOutputStream out = new FileOutputStream("target/cotyozan.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.leave();
        System.out.println("Cotyozan drew " + host.surface.frames() + " frames of "
                + Cotyozan.disp_w + " x " + Cotyozan.disp_h + "; the last is target/cotyozan.png");
    }
}
