// Stand-in for the outside peer-location server: answers GET ?ips=a,b with "address,location" lines from a small range table, on 127.0.0.1 for runs and tests on this machine.
package com.dalmeria.cattorrent.geoserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Start it with {@code java com.dalmeria.cattorrent.geoserver.LocationServer [port]} (default
 * 8765, the app's default server) or {@link #start(int)}; point the app at another port with
 * -Dcattorrent.geoip.url=http://127.0.0.1:PORT/.
 */
public final class LocationServer implements Runnable {

    /** IPv4 ranges (first address, prefix length, location); the first match wins. */
    static final Object[][] RANGES = {
            {0x7F000000, 8, "Loopback"},
            {0x0A000000, 8, "Private network"},
            {0xAC100000, 12, "Private network"},
            {0xC0A80000, 16, "Private network"},
            {0xC0000200, 24, "Documentation network"},
    };

    public final ServerSocket socket;

    private LocationServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Listens on 127.0.0.1 (port 0 picks a free one) and answers on a daemon thread. */
    public static LocationServer start(int port) throws IOException {
        LocationServer server = new LocationServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        Thread thread = new Thread(server, "LocationServer");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** The base URL to put in the cattorrent.geoip.url property. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void close() throws IOException {
        socket.close();
    }

    static String locate(InetAddress address) {
        byte[] bytes = address.getAddress();
        if (bytes.length == 4) {
            int ip = ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
            for (Object[] range : RANGES) {
                int mask = -1 << (32 - (Integer) range[1]);
                if ((ip & mask) == ((Integer) range[0] & mask)) {
                    return (String) range[2];
                }
            }
        }
        return "Unknown";
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String requestLine = in.readLine();
                // The headers are read and dropped; a GET carries no body.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                }
                StringBuilder body = new StringBuilder();
                int query = requestLine == null ? -1 : requestLine.indexOf("ips=");
                if (query >= 0) {
                    String ips = requestLine.substring(query + 4).split("[ &]")[0];
                    for (String ip : URLDecoder.decode(ips, "UTF-8").split(",")) {
                        // Only numeric addresses are looked at, so no name is ever resolved.
                        if (!ip.isEmpty() && ip.matches("[0-9a-fA-F.:]+")) {
                            body.append(ip).append(',').append(locate(InetAddress.getByName(ip))).append('\n');
                        }
                    }
                }
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                        + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        LocationServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Location server at " + server.url());
        Thread.currentThread().join();
    }
}
