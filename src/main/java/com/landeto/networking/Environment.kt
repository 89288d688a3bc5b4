/*
 * Each constant carries its own consumer key and secret. host is read from the system properties
 * on every access and not cached, so setting the property later changes every later read, for all
 * constants at once.
 */
package com.landeto.networking

/**
 * The service environments. Every one reaches the host (and port) named by the Java system
 * property `connected.host`, "localhost:8443" when unset; each has its own OAuth consumer.
 * toString() is the name, which DevUtil stores and compares.
 */
enum class Environment(val consumerKey: String, val consumerSecret: String) {
    dev("connected-android-dev", "dev-consumer-secret"),
    qa("connected-android-qa", "qa-consumer-secret"),
    qar("connected-android-qar", "qar-consumer-secret"),
    perf("connected-android-perf", "perf-consumer-secret"),
    uat("connected-android-uat", "uat-consumer-secret"),
    prod("connected-android", "prod-consumer-secret");

    /**
     * Same value for every constant, since it ignores the constant.
     */
    val host: String
        get() = System.getProperty(HOST_PROPERTY, DEFAULT_HOST)

    companion object {
        const val HOST_PROPERTY = "connected.host"
        const val DEFAULT_HOST = "localhost:8443"
    }
}
