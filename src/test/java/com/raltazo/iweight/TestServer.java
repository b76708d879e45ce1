package com.raltazo.iweight;

import java.io.IOException;

import server.BackendServer;

/**
 * Starts the replacement backend (stubs/server) once per test JVM and empties it for each test:
 * call {@link #start()} in a test's setup. Each Robolectric sandbox loads its own copy of these
 * classes, so the running server is kept JVM-wide, and a sandbox that finds another's replaces it.
 */
public final class TestServer {

    private static final String RUNNING = "iweight.backend";
    private static BackendServer server;

    private TestServer() {
    }

    public static synchronized BackendServer start() throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (running != server || server == null) {
            if (running instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) running).close();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            server = new BackendServer();
            System.getProperties().put(RUNNING, server);
        }
        server.reset();
        return server;
    }

    public static synchronized void stop() {
        if (server != null && System.getProperties().remove(RUNNING, server)) {
            server.close();
        }
        server = null;
    }
}
