/*
 * Stand-in for AppMetrica's YandexMetricaConfig (com.yandex.android:mobmetricalib). The real SDK
 * rejects the placeholder API key that KMApplication holds, so this project builds against this
 * stand-in: it carries the API key from the builder to YandexMetrica.activate.
 */
package com.yandex.metrica;

public class YandexMetricaConfig {
    public final String apiKey;

    private YandexMetricaConfig(Builder builder) {
        apiKey = builder.apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String apiKey;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(this);
        }
    }
}
