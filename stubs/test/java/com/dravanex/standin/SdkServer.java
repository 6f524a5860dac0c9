package com.dravanex.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the scale SDK's server (HttpUtils: the online check of the init file and the
 * registration of Wi-Fi scales), listening on this machine. It is a licence server and this
 * project holds no licence, so it refuses every request with HTTP 403. The setting
 * "qnsdk.server.url" points HttpUtils at it (url()).
 */
public class SdkServer implements Closeable {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.getRequestBody().close();
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int requests() {
        return requests.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
