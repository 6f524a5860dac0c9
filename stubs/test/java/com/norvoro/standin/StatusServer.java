package com.norvoro.standin;

import com.norvoro.util.KonkeEncrypt;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Wi-Fi SDK's status server (port 9123 in CheckDeviceStatusTimer), listening on this machine.
 * Plugs that have joined their home Wi-Fi report here; a status check for a plug answers code "400" until it
 * has joined, then "1" with the device, and "401" for a request it cannot read. Requests and replies use the
 * project's own encoding (stubs/native/KonkeEncrypt.c).
 */
public class StatusServer implements Closeable {
    private static final String PREFIX = "checkDeviceStatusInfo:";

    private final ServerSocket serverSocket;
    /** MAC -> {password, type} of the plugs that are online. */
    private final Map<String, String[]> online = new ConcurrentHashMap<>();
    private final AtomicInteger checks = new AtomicInteger();

    public StatusServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "status-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** How many status checks have been answered. */
    public int getChecks() {
        return checks.get();
    }

    /** A plug that has joined its home Wi-Fi reports itself. */
    void deviceOnline(String mac, String password, int type) {
        online.put(mac, new String[]{password, String.valueOf(type)});
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                socket.setSoTimeout(5000);
                byte[] request = socket.getInputStream().readAllBytes();
                String reply = answer(new String(request, StandardCharsets.UTF_8)).toString();
                checks.incrementAndGet();
                socket.getOutputStream().write(KonkeEncrypt.INSTANCE.encryptCmdString("", "", "1000", reply,
                        reply.length()).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                // A closed server ends the loop; a broken connection only loses its reply.
            }
        }
    }

    /** Request: "checkDeviceStatusInfo:" + Base64(cipher of "wan_phone%mac%password%phoneMac#userId%..._req"). */
    private JSONObject answer(String request) throws Exception {
        JSONObject reply = new JSONObject();
        String[] fields = new String[0];
        if (request.startsWith(PREFIX)) {
            byte[] data = Base64.getDecoder().decode(request.substring(PREFIX.length()).trim());
            fields = new String(KonkeEncrypt.INSTANCE.decryptData("", "", "1000", data, data.length),
                    StandardCharsets.UTF_8).split("%");
        }
        if (fields.length != 5 || !fields[0].equals("wan_phone") || !fields[4].equals("checkDeviceStatusInfo_req")) {
            return reply.put("code", "401");
        }
        String[] device = online.get(fields[1]);
        if (device == null || !device[0].equals(fields[2])) {
            return reply.put("code", "400");
        }
        return reply.put("code", "1").put("deviceMac", fields[1]).put("devicePasswd", device[0])
                .put("deviceType", device[1]);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
