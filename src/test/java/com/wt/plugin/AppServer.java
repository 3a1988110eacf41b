/*
 * Launches a backend from its source file as a child JVM on a free local port and waits until it
 * accepts connections. It then exposes the backend's base URL and a way to stop it.
 */
package com.wt.plugin;

import java.net.ServerSocket;
import java.net.Socket;

/** Test helper: starts the app's server stand-in (stubs/backend/AppServer.java) as its own process, as the README does. */
public final class AppServer {
    private final Process process;
    private final int port;

    private AppServer(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    /** A port that nothing listens on just now. */
    public static int freePort() throws Exception {
        // Port 0 lets the system choose an unused port; the socket is closed again on return so
        // the child can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static AppServer start(String zonesPath) throws Exception {
        int port = freePort();
        // The output is discarded so the child never blocks on a full pipe.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/backend/AppServer.java", String.valueOf(port), zonesPath)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        AppServer server = new AppServer(process, port);
        // Polls every 100 ms for up to 60 s. The first accepted connection means the backend is
        // ready, while an exited child or a passed deadline ends in an exception.
        for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(100)) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return server;
            } catch (Exception e) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    server.stop();
                    throw new IllegalStateException("server stand-in did not start on port " + port, e);
                }
            }
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        process.destroy();
    }
}
