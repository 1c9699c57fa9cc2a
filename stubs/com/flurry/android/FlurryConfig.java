// Stand-in for Flurry's remote config server: the config is a local JSON file whose path is the
// system property "flurry.config". No file, or an unreadable one, makes the fetch fail.
package com.flurry.android;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FlurryConfig {
    public static final String SETTING = "flurry.config";
    private static final FlurryConfig INSTANCE = new FlurryConfig();

    /** The listener registered last; it hears the fetch and the activation. */
    private FlurryConfigListener listener;
    private JSONObject fetched;
    private JSONObject active = new JSONObject();

    public static FlurryConfig getInstance() {
        return INSTANCE;
    }

    /** The config file as JSON, or null when the setting names no readable file. */
    public static JSONObject readFile() {
        String path = System.getProperty(SETTING);
        try {
            return path == null ? null : new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public void registerListener(FlurryConfigListener listener) {
        this.listener = listener;
    }

    public void unregisterListener(FlurryConfigListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void fetchConfig() {
        fetched = readFile();
        if (fetched == null) {
            listener.onFetchError(false);
        } else {
            listener.onFetchSuccess();
        }
    }

    public void activateConfig() {
        if (fetched != null) {
            active = fetched;
        }
        listener.onActivateComplete(false);
    }

    public String getString(String key, String defaultValue) {
        return active.optString(key, defaultValue);
    }
}
