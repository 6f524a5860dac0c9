package com.norvoro.standin;

import com.norvoro.util.KonkeEncrypt;
import com.norvoro.util.KonkeUtil;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a Wi-Fi plug (type 3, the plug mini; or another Wi-Fi device of the SDK, such as the LED bulb) in pairing mode, on this machine. It takes the AP set-up on
 * TCP (the phone's "phone%ssid%password%nopassword%name%GMT...[%server]" command, answered with its MAC and key,
 * or "error" for a command it cannot read) and the SmartLink set-up from the lengths of UDP packets. When the
 * Wi-Fi name (or BSSID) and password are those of its home Wi-Fi it joins it: it reports to the status server
 * and answers the phone's UDP heartbeat with its MAC, password and version. The encoding is the project's own
 * (stubs/native/KonkeEncrypt.c); the plug's password is the 16-character MD5 of its key.
 */
public class Plug implements Closeable {
    public static final int TYPE = 3;

    private final int type;
    /** After the serial number: "#firmware#hardware"; hardware "hv1" is a plug mini, "kbulb_hv1" an LED bulb. */
    private final String version;

    private final String mac;
    private final String key;
    private final String homeSsid;
    private final String homeBssid;
    private final String homePassword;
    private final StatusServer statusServer;
    private final ServerSocket apSocket;
    private final DatagramSocket smartLinkSocket;
    private final DatagramSocket heartSocket;
    private boolean joined;
    private SocketAddress heartPeer;

    public Plug(String mac, String key, String homeSsid, String homeBssid, String homePassword,
                StatusServer statusServer) throws IOException {
        this(mac, key, TYPE, "hv1", homeSsid, homeBssid, homePassword, statusServer);
    }

    /** A device of type with that hardware name in its version. */
    public Plug(String mac, String key, int type, String hardware, String homeSsid, String homeBssid, String homePassword,
                StatusServer statusServer) throws IOException {
        this.type = type;
        this.version = "#1.0.3#" + hardware;
        this.mac = mac;
        this.key = key;
        this.homeSsid = homeSsid;
        this.homeBssid = homeBssid;
        this.homePassword = homePassword;
        this.statusServer = statusServer;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        apSocket = new ServerSocket(0, 5, loopback);
        smartLinkSocket = new DatagramSocket(new InetSocketAddress(loopback, 0));
        heartSocket = new DatagramSocket(new InetSocketAddress(loopback, 0));
        start(this::serveAp, "plug-ap");
        start(this::listenSmartLink, "plug-smartlink");
        start(this::answerHeartbeats, "plug-heartbeat");
    }

    private static void start(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    public String getMac() {
        return mac;
    }

    public String getPassword() {
        return KonkeUtil.INSTANCE.md516(key);
    }

    public int getApPort() {
        return apSocket.getLocalPort();
    }

    public int getSmartLinkPort() {
        return smartLinkSocket.getLocalPort();
    }

    public int getHeartPort() {
        return heartSocket.getLocalPort();
    }

    /** The Wi-Fi SDK's settings of its fixed addresses (see the README). */
    private static final String[] SETTINGS = {"norvoro.ap.host", "norvoro.ap.port", "norvoro.status.host",
            "norvoro.status.port", "norvoro.smartlink.port", "norvoro.heart.port"};

    /** Points the Wi-Fi SDK's settings at this plug and the status server, on this machine. */
    public void pointSettingsHere(StatusServer statusServer) {
        String[] values = {"127.0.0.1", String.valueOf(getApPort()), "127.0.0.1",
                String.valueOf(statusServer.getPort()), String.valueOf(getSmartLinkPort()), String.valueOf(getHeartPort())};
        for (int i = 0; i < SETTINGS.length; i++) {
            System.setProperty(SETTINGS[i], values[i]);
        }
    }

    /** The Wi-Fi SDK's settings back to its fixed addresses. */
    public static void clearSettings() {
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
    }

    private static byte[] encode(String text) {
        return KonkeEncrypt.INSTANCE.encryptData("", "", "1000", text, text.length());
    }

    private static String decode(byte[] data, int length) {
        return new String(KonkeEncrypt.INSTANCE.decryptData("", "", "1000", data, length), StandardCharsets.UTF_8);
    }

    private void serveAp() {
        while (!apSocket.isClosed()) {
            try (Socket socket = apSocket.accept()) {
                socket.setSoTimeout(5000);
                byte[] data = socket.getInputStream().readAllBytes();
                String[] fields = decode(data, data.length).split("%", -1);
                // phone % ssid % password % nopassword % name % time zone [% server type]
                String reply = "error";
                if ((fields.length == 6 || fields.length == 7) && fields[0].equals("phone")) {
                    join(fields[1], null, fields[2]);
                    reply = "ap%" + mac + "%" + key + "%" + type + "%" + serial() + version;
                }
                socket.getOutputStream().write(encode(reply));
            } catch (IOException e) {
                // A closed plug ends the loop; a broken connection only loses its reply.
            }
        }
    }

    /** Lengths: 1024 + n starts a round, 256 + byte carries each of the n bytes, 512 + byte sum ends it. */
    private void listenSmartLink() {
        byte[] buffer = new byte[4096];
        byte[] data = new byte[0];
        int count = -1;
        while (!smartLinkSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                smartLinkSocket.receive(packet);
            } catch (IOException e) {
                return;
            }
            int length = packet.getLength();
            if (length >= 1024) {
                data = new byte[length - 1024];
                count = 0;
            } else if (length >= 512) {
                int sum = 0;
                for (byte b : data) {
                    sum += b & 0xff;
                }
                if (count == data.length && (sum & 0xff) == length - 512) {
                    takeSmartLink(KonkeEncrypt.INSTANCE.decryptData("", "", "1000", data, data.length));
                }
                count = -1;
            } else if (length >= 256 && count >= 0 && count < data.length) {
                data[count++] = (byte) (length - 256);
            }
        }
    }

    /** [ssid length][ssid][password length][password][time-zone index][server type]; the phone sends the BSSID. */
    private void takeSmartLink(byte[] plain) {
        int ssidLength = plain[0] & 0xff;
        int passwordLength = plain[1 + ssidLength] & 0xff;
        join(null, new String(plain, 1, ssidLength, StandardCharsets.UTF_8),
                new String(plain, 2 + ssidLength, passwordLength, StandardCharsets.UTF_8));
    }

    private synchronized void join(String ssid, String bssid, String password) {
        if ((homeSsid.equals(ssid) || homeBssid.equals(bssid)) && homePassword.equals(password)) {
            joined = true;
            statusServer.deviceOnline(mac, getPassword(), type);
            answerHeart();
        }
    }

    private void answerHeartbeats() {
        byte[] buffer = new byte[1024];
        while (!heartSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                heartSocket.receive(packet);
            } catch (IOException e) {
                return;
            }
            if (decode(buffer, packet.getLength()).startsWith("heart%")) {
                synchronized (this) {
                    heartPeer = packet.getSocketAddress();
                    answerHeart();
                }
            }
        }
    }

    /** Once joined, the latest heartbeat's sender gets "heart%mac%password%version%config%hack". */
    private synchronized void answerHeart() {
        if (!joined || heartPeer == null) {
            return;
        }
        byte[] reply = encode("heart%" + mac + "%" + getPassword() + "%" + serial() + version + "%config%hack");
        try {
            heartSocket.send(new DatagramPacket(reply, reply.length, heartPeer));
        } catch (IOException e) {
            // The phone asks again with its next heartbeat.
        }
    }

    private String serial() {
        return mac.replace(":", "");
    }

    @Override
    public void close() {
        try {
            apSocket.close();
        } catch (IOException ignored) {
            // Closing is best effort.
        }
        smartLinkSocket.close();
        heartSocket.close();
    }
}
