package com.garsavel.fastupgraded;

import com.torlerio.enginestub.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the app's Application and MainActivity under Robolectric, then the engine's log. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // There are no assertions: this only prints, in order, the engine calls made from create
        // through resume.
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        System.out.println("Engine log:");
        for (Engine.Call call : Engine.LOG) {
            System.out.println("  " + call);
        }
    }
}
