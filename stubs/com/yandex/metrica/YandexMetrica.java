/*
 * Stand-in for AppMetrica's YandexMetrica (com.yandex.android:mobmetricalib). The real SDK's
 * activate throws on the placeholder API key that KMApplication holds, and its collecting service
 * can't be reached here. This stand-in keeps the calls the app makes and writes every session
 * change and event to the Android log (tag "AppMetrica") instead of sending it.
 */
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class YandexMetrica {
    private static final String TAG = "AppMetrica";

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i(TAG, "Activated for " + context.getPackageName() + " with API key " + config.apiKey);
    }

    /** Resumes and pauses the session with every activity of the application. */
    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumeSession(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                pauseSession(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void resumeSession(Activity activity) {
        Log.i(TAG, "Session resumed: " + activity.getLocalClassName());
    }

    public static void pauseSession(Activity activity) {
        Log.i(TAG, "Session paused: " + activity.getLocalClassName());
    }

    public static void reportEvent(String eventName) {
        Log.i(TAG, "Event: " + eventName);
    }

    public static void reportEvent(String eventName, String jsonValue) {
        Log.i(TAG, "Event: " + eventName + " " + jsonValue);
    }
}
