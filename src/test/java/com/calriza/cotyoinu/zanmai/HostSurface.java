package com.calriza.cotyoinu.zanmai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView, which Robolectric's stand-in leaves out: a device calls the
 * holder's callbacks when the surface comes and goes, and lockCanvas gives a canvas to draw on.
 * Here the canvas draws into a bitmap of the view's size, and each posted frame is kept.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {

    private final Screen screen = new Screen();
    private boolean created;

    public static HostSurface of(SurfaceView view) {
        return Shadow.extract(view);
    }

    @Implementation
    protected SurfaceHolder getHolder() {
        return screen;
    }

    public void create() {
        created = true;
        for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
            callback.surfaceCreated(screen);
        }
    }

    /** Ends the surface, if it was created. */
    public void destroy() {
        if (!created) {
            return;
        }
        created = false;
        for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
            callback.surfaceDestroyed(screen);
        }
    }

    public int frames() {
        synchronized (screen) {
            return screen.frames;
        }
    }

    public Bitmap lastFrame() {
        synchronized (screen) {
            return screen.posted;
        }
    }

    /** The first frame posted after this call, waiting two seconds at most; null if none came. */
    public Bitmap nextFrame() throws InterruptedException {
        synchronized (screen) {
            int seen = screen.frames;
            long end = System.currentTimeMillis() + 2000;
            while (screen.frames == seen && System.currentTimeMillis() < end) {
                screen.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return screen.frames == seen ? null : screen.posted;
        }
    }

    private class Screen extends FakeSurfaceHolder {
        private Bitmap drawing;
        private Bitmap posted;
        private int frames;

        @Override
        public Canvas lockCanvas() {
            if (drawing == null) {
                drawing = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            return new Canvas(drawing);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            posted = drawing.copy(Bitmap.Config.ARGB_8888, false);
            frames++;
            notifyAll();
        }
    }
}
