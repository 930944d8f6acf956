package com.ly.mmusic;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every test runs the app as its own process: what one test leaves in the app's statics is gone for the next. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }
}
