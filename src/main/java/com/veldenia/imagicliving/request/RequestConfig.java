package com.veldenia.imagicliving.request;

/**
 * Where the cloud is. Both clients and the place search read one setting, the Java system property
 * "imagic.server" (a base URL ending in "/"), which defaults to this machine; tests and the start
 * command point it at the server they start.
 */
public class RequestConfig {
    private static final String SERVER = System.getProperty("imagic.server", "http://localhost:8080/");

    /**
     * Base URL of Api: device control (api/), accounts (oauth2/) and the zapper counts
     * (KOAuthDemeter/).
     */
    public static final String host = SERVER;

    /**
     * Base URL of ApiGS (users/, device/, scene/, friend/, bluetoothLock/, scale/, tracker/, ...)
     * and of the web pages the app opens under it.
     */
    public static final String host_gs = SERVER;

    /**
     * Base URL of the place search (maps/api/place/...).
     */
    public static final String host_places = SERVER;
}
