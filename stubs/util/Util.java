/*
 * Runs a local SOCKS5 relay: startSocks binds a loopback ServerSocket kept in the shared static
 * field, and an accept thread hands each client to its own thread, which reads the greeting and
 * request, connects directly to the requested host and port, and copies bytes both ways until a
 * side ends; stopSocks closes that socket, which ends the accept loop.
 */
package util;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the app's native proxy core (not available here). It opens the SOCKS port on
 * 127.0.0.1 and relays each connection straight to its target (SOCKS5, no authentication, CONNECT
 * only); the real core would carry the traffic through the chosen node.
 */
public final class Util {
    private static ServerSocket server;

    public static void logGoRoutineCount() {
        Log.i("Util", "goroutines: " + Thread.activeCount());
    }

    public static void logGoroutineStackTrace() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Log.i("Util", e.getKey().getName() + " " + java.util.Arrays.toString(e.getValue()));
        }
    }

    /** Starts the SOCKS server on port (0: a free one) and returns the port it listens on. */
    public static synchronized int startSocks(int port) throws IOException {
        stopSocks();
        final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        server = ss;
        Thread accept = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket client = ss.accept();
                    new Thread(() -> serve(client), "socks-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "socks-accept");
        accept.setDaemon(true);
        accept.start();
        return ss.getLocalPort();
    }

    public static synchronized void stopSocks() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null && !server.isClosed();
    }

    private static void serve(Socket client) {
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (in.readUnsignedByte() != 5) return;
            in.skipBytes(in.readUnsignedByte());
            out.write(new byte[] {5, 0});
            in.readUnsignedByte();
            int cmd = in.readUnsignedByte();
            in.readUnsignedByte();
            int atyp = in.readUnsignedByte();
            String host;
            if (atyp == 1) {
                byte[] a = new byte[4];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            } else if (atyp == 4) {
                byte[] a = new byte[16];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            } else {
                byte[] a = new byte[in.readUnsignedByte()];
                in.readFully(a);
                host = new String(a, "US-ASCII");
            }
            int port = in.readUnsignedShort();
            if (cmd != 1) {
                out.write(new byte[] {5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            Socket target = new Socket();
            try {
                target.connect(new InetSocketAddress(host, port), 10000);
            } catch (IOException e) {
                out.write(new byte[] {5, 5, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            try (Socket t = target) {
                out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
                Thread up = new Thread(() -> pipe(in, t), "socks-up");
                up.start();
                pipe(t.getInputStream(), out);
                up.join(10000);
            }
        } catch (IOException | InterruptedException e) {
            Log.i("Util", "socks: " + e);
        }
    }

    private static void pipe(InputStream from, Object to) {
        try {
            OutputStream out = to instanceof Socket ? ((Socket) to).getOutputStream() : (OutputStream) to;
            byte[] buf = new byte[8192];
            int n;
            while ((n = from.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            if (to instanceof Socket) ((Socket) to).shutdownOutput();
        } catch (IOException ignored) {
        }
    }
}
