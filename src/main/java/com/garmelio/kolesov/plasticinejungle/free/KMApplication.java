/*
 * Starts AppMetrica analytics when the process starts, with the key constant and automatic
 * activity tracking. isRU reports a boolean resource and answers false if reading it throws.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class KMApplication extends Application {
    private static final String KM_PARSE_APPID = "YOUR_PARSE_APP_ID";
    private static final String KM_PARSE_CLIENTKEY = "YOUR_PARSE_CLIENT_KEY";
    public static final String YAMETIKA_APIKEY = "YOUR_APPMETRICA_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(YAMETIKA_APIKEY).build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
    }

    public boolean isRU() {
        boolean b;
        try {
            b = getResources().getBoolean(R.bool.isRUmcc);
        } catch (Exception e) {
            b = false;
        }
        return b;
    }


}
