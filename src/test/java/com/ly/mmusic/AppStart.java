package com.ly.mmusic;

import android.content.Intent;

import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.ui.main.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app as its host would (the README's start command): the stand-in servers and a media
 * store with songs, then the launcher activity; the splash's countdown runs out (no ad fills
 * offline) into the home screen, whose texts are printed and whose picture is saved.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.boot(
                new String[] {"Highway Lights", "The Night Drivers", "Road Songs"},
                new String[] {"Morning Tide", "Harbour Bells", "Coastline"},
                new String[] {"Paper Kites", "Harbour Bells", "Coastline"});
        host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity main = host.await(() -> host.current(MainActivity.class), 15000);
        host.run(3000);

        List<String> texts = AppHost.texts(main);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        texts.forEach(text -> System.out.println("  " + text));
        File png = new File("target/app-start.png");
        AppHost.savePng(main, png);
        System.out.println("Picture: " + png.getAbsolutePath());
        assertTrue(main.findViewById(R.id.tab_radioGroup).isShown());
        assertTrue(main.findViewById(R.id.root_RelativeLayout).isShown());
    }
}
