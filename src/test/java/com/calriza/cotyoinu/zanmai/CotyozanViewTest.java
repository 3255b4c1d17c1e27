/*
 * Checks what the activity's view draws and how it answers swipes, by reading pixels of the frames
 * HostSurface keeps and by counting sound playbacks. Each image is known by the colour of its
 * centre pixel. Two tests launch the activity and wait for drawn frames. The others create no
 * surface and call setBoardSize and draw themselves.
 */
package com.calriza.cotyoinu.zanmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** The board and the swipe through the activity's view, and the hit boxes and score they use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CotyozanViewTest {
    /**
     * The three sounds a swipe may play; played() sums their playbacks.
     */
    private static final int[] SOUNDS = {R.raw.m1, R.raw.m2, R.raw.m3};
    private Host host;

    @After
    public void leave() {
        host.leave();
    }

    /**
     * The colour of the image's centre pixel, used as its mark when matching frame pixels.
     */
    private static int centre(Resources res, int id) {
        Bitmap image = BitmapFactory.decodeResource(res, id);
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    /** The colours of all 65 character frames. */
    private Set<Integer> characterColours() {
        Set<Integer> colours = new HashSet<>();
        // Five kinds with 13 frames each.
        for (String kind : new String[] {"a", "b", "c", "d", "e"}) {
            for (int i = 1; i <= 13; i++) {
                colours.add(centre(host.activity.getResources(), host.activity.getResources()
                        .getIdentifier(kind + i, "drawable", host.activity.getPackageName())));
            }
        }
        return colours;
    }

    /** The score that a frame shows, read from its five digit boxes. */
    private int score(Bitmap frame) {
        // Boxes are disp_w / 12 wide. Place 5 is read mid box 2 and place 1 mid box 6, at height
        // disp_h / 16, so on a 320 wide display place 5 is read at x 65.
        int base = Cotyozan.disp_w / 12;
        int score = 0;
        for (int place = 5; place >= 1; place--) {
            int pixel = frame.getPixel(base * (7 - place) + base / 2, Cotyozan.disp_h / 16);
            int digit = 0;
            // Digit d's image is taken as no0 + d, and the first whose mark matches gives the
            // digit.
            while (digit < 10 && centre(host.activity.getResources(), R.drawable.no0 + digit) != pixel) {
                digit++;
            }
            assertTrue("a digit shows in place " + place, digit < 10);
            // The highest place comes first, so digits 2, 3, 4, 5, 6 give 23456.
            score = score * 10 + digit;
        }
        return score;
    }

    /**
     * Columns and rows 1 to 3 are the quarter lines of the display, where the nine characters sit;
     * at 320 by 470, column 2 row 3 is pixel (160, 351).
     */
    private int cell(Bitmap frame, int column, int row) {
        return frame.getPixel(Cotyozan.disp_w / 4 * column, Cotyozan.disp_h / 4 * row);
    }

    private boolean touch(int action, int column, int row) {
        return host.view.onTouchEvent(MotionEvent.obtain(0, 0, action,
                Cotyozan.disp_w / 4f * column, Cotyozan.disp_h / 4f * row, 0));
    }

    private static int played() throws ReflectiveOperationException {
        // soundPool is static, so it is read with a null instance.
        Field field = CotyozanView.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) field.get(null));
        int played = 0;
        for (int sound : SOUNDS) {
            played += sounds.getResourcePlaybacks(sound).size();
        }
        return played;
    }

    @Test
    public void surfaceShowsBackgroundNineCharactersAndScore() throws Exception {
        host = Host.launch();
        Bitmap frame = host.surface.nextFrame();

        assertEquals(Color.rgb(153, 204, 0), frame.getPixel(0, 0));
        Set<Integer> characters = characterColours();
        for (int row = 1; row <= 3; row++) {
            for (int column = 1; column <= 3; column++) {
                assertTrue(characters.contains(cell(frame, column, row)));
            }
        }
        assertEquals(centre(host.activity.getResources(), R.drawable.cotyo),
                frame.getPixel(Cotyozan.disp_w / 12 * 8, Cotyozan.disp_h / 16));
        assertEquals(0, score(frame));
    }

    @Test
    public void swipeSpinsTheCharacterScoresAndPlaysASound() throws Exception {
        host = Host.launch();
        int still = cell(host.surface.nextFrame(), 2, 3);

        assertTrue(touch(MotionEvent.ACTION_MOVE, 2, 3));
        assertEquals(1, played());
        // One frame may have moved before the swipe; a spin takes 13 moves.
        host.surface.nextFrame();
        assertNotEquals(still, cell(host.surface.nextFrame(), 2, 3));
        Bitmap frame = null;
        // After the change, 14 more frames carry the spin back to the starting frame.
        for (int i = 0; i < 14; i++) {
            frame = host.surface.nextFrame();
        }
        assertEquals(still, cell(frame, 2, 3));
        assertEquals(1, score(frame));

        // A second swipe on the same character, now still, scores again.
        touch(MotionEvent.ACTION_MOVE, 2, 3);
        assertEquals(2, played());
        host.surface.nextFrame();
        assertEquals(2, score(host.surface.nextFrame()));
    }

    @Test
    public void onlyAMoveOverAStillCharacterScores() throws Exception {
        host = new Host();
        host.view.setBoardSize();

        // A press over a character and a move to the corner play no sound.
        touch(MotionEvent.ACTION_DOWN, 1, 1);
        touch(MotionEvent.ACTION_MOVE, 0, 0);
        assertEquals(0, played());
        for (int row = 1; row <= 3; row++) {
            for (int column = 1; column <= 3; column++) {
                touch(MotionEvent.ACTION_MOVE, column, row);
                // One more sound per cell, counted row by row; row 2, column 3 makes 6.
                assertEquals(column + 3 * row - 3, played());
            }
        }
        // With no surface nothing moves the spin on, so the first character still spins and this
        // move plays nothing.
        touch(MotionEvent.ACTION_MOVE, 1, 1);
        assertEquals(9, played());
        // draw renders one frame directly into the surface.
        host.view.draw();
        assertEquals(9, score(host.surface.lastFrame()));
    }

    @Test
    public void scoreShowsItsLowestFiveDigits() throws Exception {
        host = new Host();
        host.view.setBoardSize();
        Field count = CotyozanView.class.getDeclaredField("count");
        count.setAccessible(true);
        // A count longer than five digits.
        count.setInt(host.view, 123456);

        host.view.draw();
        assertEquals(23456, score(host.surface.lastFrame()));
    }
}
