package com.calriza.cotyoinu.zanmai;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;

import com.calriza.cotyoinu.zanmai.util.mediaPlayerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the real Cotyozan as Android's launcher does, in Robolectric, and adds the host's part:
 * media info for Robolectric's MediaPlayer stand-in and the view's surface (HostSurface).
 */
class Host {
    final ActivityController<Cotyozan> controller;
    final Cotyozan activity;
    final CotyozanView view;
    final HostSurface surface;

    /** The activity started and in front, before its view's surface is created. */
    Host() throws ReflectiveOperationException {
        // Android starts the app in a fresh process, while Robolectric keeps the app's classes from
        // one test to the next: the factory's player and AudioManager of an earlier test go here.
        for (String name : new String[] {"mMediaPlayer1", "audio"}) {
            Field field = mediaPlayerFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(Cotyozan.class, launch).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.CotyozanView01);
        surface = HostSurface.of(view);
    }

    /** The launch as a device makes it: the activity in front and its view's surface created. */
    static Host launch() throws ReflectiveOperationException {
        Host host = new Host();
        host.surface.create();
        return host;
    }

    void leave() {
        controller.pause().stop();
        surface.destroy();
    }

    void comeBack() {
        controller.restart().start().resume();
        surface.create();
    }
}
