/*
 * Checks the spin of each of the nine Chara classes, reached by reflection, with 70 frames that
 * record their own index when drawn. Twenty times per class, init picks a stop frame, then move
 * runs until throwing clears. The frames shown must walk the stop frame's row of 14 and end on it.
 */
package com.calriza.cotyoinu.zanmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The spin of each of the nine characters, told by the frames that it draws. */
@RunWith(RobolectricTestRunner.class)
public class CharaTest {
    private static final Class<?>[] CHARAS = {Charaa.class, Charab.class, Charac.class,
            Charad.class, Charae.class, Charaf.class, Charag.class, Charah.class, Charai.class};

    private final List<Integer> drawn = new ArrayList<>();
    private final Drawable[] frames = new Drawable[70];

    public CharaTest() {
        for (int i = 0; i < frames.length; i++) {
            // A copy per pass, as the anonymous class can capture only effectively final locals.
            int index = i;
            frames[i] = new ColorDrawable() {
                @Override
                public void draw(Canvas canvas) {
                    drawn.add(index);
                }
            };
        }
    }

    /**
     * Returns the index of the frame the character draws, which is the last one recorded.
     */
    private int shown(Object chara) throws ReflectiveOperationException {
        chara.getClass().getMethod("draw", Canvas.class).invoke(chara, new Canvas());
        return drawn.get(drawn.size() - 1);
    }

    @Test
    public void spinRunsThroughItsKindsFramesAndStopsOnItsStopFrame() throws Exception {
        for (Class<?> type : CHARAS) {
            Object chara = type.getConstructor(Drawable[].class, float.class, float.class)
                    .newInstance(frames, 0f, 0f);
            for (int spin = 0; spin < 20; spin++) {
                type.getMethod("init").invoke(chara);
                int stop = shown(chara);
                int rowStart = stop / 14 * 14;
                // Checked before the loop below, which ends at stop - 1; for stop % 14 below 2
                // that index lies outside the row and the loop would never end.
                assertTrue(type.getSimpleName(), stop % 14 >= 2 && stop % 14 <= 12);

                List<Integer> expected = new ArrayList<>();
                // For stop 16: 17 to 27, then a wrap to 14, skipping 15, then 16, thirteen frames
                // in all.
                for (int i = stop + 1; i != stop - 1; i = i == rowStart + 13 ? rowStart : i + 1) {
                    expected.add(i);
                }
                expected.add(stop);
                List<Integer> spun = new ArrayList<>();
                type.getField("throwing").setBoolean(chara, true);
                // The cap of 20 ends a spin that never clears throwing.
                while (type.getField("throwing").getBoolean(chara) && spun.size() < 20) {
                    type.getMethod("move").invoke(chara);
                    spun.add(shown(chara));
                }
                assertEquals(type.getSimpleName(), expected, spun);

                // A further move must keep the stop frame.
                type.getMethod("move").invoke(chara);
                assertEquals(stop, shown(chara));
                assertFalse(type.getField("throwing").getBoolean(chara));
            }
        }
    }
}
