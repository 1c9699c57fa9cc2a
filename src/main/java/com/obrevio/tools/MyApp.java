package com.obrevio.tools;

/**
 * The app-wide holder that Activity_SingleProcessImage fetches with getApp().
 */
public class MyApp {
    private static final MyApp app = new MyApp();

    public static MyApp getApp() {
        return app;
    }
}
