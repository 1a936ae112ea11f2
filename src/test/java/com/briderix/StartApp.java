package com.briderix;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (README): the application and the launcher activity come from the manifest.
 * Prints where the app comes to rest and the texts on its screen, and saves a screenshot.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Host.launch();
        System.out.println("Resting on: " + activity.getClass().getSimpleName());
        for (String text : Host.texts(activity)) {
            System.out.println("  " + text);
        }
        File screenshot = new File(System.getProperty("screenshot", "target/start.png"));
        Host.screenshot(activity, screenshot);
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }
}
