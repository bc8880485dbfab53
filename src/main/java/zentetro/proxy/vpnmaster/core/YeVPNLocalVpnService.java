package zentetro.proxy.vpnmaster.core;

import android.content.Intent;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.channels.SocketChannel;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import zentetro.proxy.vpnmaster.HotspotApp;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.YeVPNAppGlobal;
import zentetro.proxy.vpnmaster.http.api.BlueVPNSSHttpUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNSPUtil;

/**
 * The VPN service. Started, it runs a local HTTP proxy on loopback that carries each connection
 * through the shadowsocks server in bluevpn_ProxyUrl, hands that proxy to the system with the
 * VPN interface, and counts the left time down each second until it is out or the service is
 * told to stop. Listeners are called on the main thread.
 */
public class YeVPNLocalVpnService extends VpnService implements Runnable {

    public static boolean bluevpn_isInited;
    public static String bluevpn_ProxyUrl;
    public static float bluevpn_leftTime;
    public static boolean bluevpn_IsRunning;
    public static boolean bluevpn_isConnected;
    private static final List<onStatusChangedListener> bluevpn_listeners = new CopyOnWriteArrayList<>();

    private final Set<Socket> bluevpn_sockets = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    private final AtomicLong bluevpn_bytes = new AtomicLong();
    private ServerSocket bluevpn_server;
    private byte[] bluevpn_key;
    private String bluevpn_host;
    private int bluevpn_port;

    public interface onStatusChangedListener {
        void onStatusChanged(String status);

        void onLogReceived(String logString);

        void onToast(String message);

        void onTimeChange(float time);

        void OnDisconect();

        void onNetworkSpeed(String speed);
    }

    public static void addOnStatusChangedListener(onStatusChangedListener listener) {
        bluevpn_listeners.add(listener);
    }

    public static void removeOnStatusChangedListener(onStatusChangedListener listener) {
        bluevpn_listeners.remove(listener);
    }

    public static float getLeftTime() {
        return bluevpn_leftTime;
    }

    /**
     * Also stores the time under "lefttime", so it is kept across starts.
     */
    public static void setLeftTime(float time) {
        bluevpn_leftTime = time;
        YeVPNSPUtil.getPreferences().put(HotspotApp.getContext(), YeVPNAppGlobal.bluevpn_SP_LEFTTIME, time);
    }

    /**
     * False stops a running connection within a tenth of a second.
     */
    public static void setBluevpn_IsRunning(boolean running) {
        bluevpn_IsRunning = running;
    }

    public static void setIsConnect(boolean connected) {
        bluevpn_isConnected = connected;
    }

    /**
     * Marks the service running at once, so the screens show "connecting", and connects on its
     * own thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bluevpn_IsRunning = true;
        new Thread(this).start();
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        ParcelFileDescriptor tun = null;
        String why = TextUtils.isEmpty(bluevpn_ProxyUrl) ? "no server address" : "unreadable server address";
        try {
            // ss://method:password@host:port
            String url = bluevpn_ProxyUrl;
            int colon = url.indexOf(':', 5), at = url.lastIndexOf('@'), last = url.lastIndexOf(':');
            int keyLength = 16 + 8 * Arrays.asList("aes-128-cfb", "aes-192-cfb", "aes-256-cfb").indexOf(url.substring(5, colon));
            if (!url.startsWith("ss://") || keyLength < 16) {
                throw new IllegalArgumentException(url.substring(5, colon));
            }
            bluevpn_key = key(url.substring(colon + 1, at), keyLength);
            bluevpn_host = url.substring(at + 1, last);
            bluevpn_port = Integer.parseInt(url.substring(last + 1));
            why = "no VPN interface";
            bluevpn_server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            new Thread() {
                @Override
                public void run() {
                    accept();
                }
            }.start();
            // All routes go to the interface; apps reach the servers through the local proxy, whose
            // own sockets to the server are protected from the tunnel.
            tun = new Builder().setSession(getString(R.string.app_name))
                    .addAddress(InetAddress.getByName("10.8.0.2"), 32)
                    .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                    .setHttpProxy(ProxyInfo.buildDirectProxy("127.0.0.1", bluevpn_server.getLocalPort()))
                    .establish();
            // Null is what Android returns when the app is not prepared.
            if (tun == null) {
                throw new IllegalStateException("not prepared");
            }
        } catch (Exception e) {
            close(bluevpn_server);
            bluevpn_IsRunning = false;
            tell("log", why + ": " + e);
            tell("toast", why);
            tell("status", "stopped");
            tell("stop", null);
            return;
        }
        bluevpn_isConnected = true;
        tell("status", "connected");
        tell("log", "connected to " + bluevpn_host + ":" + bluevpn_port);
        BlueVPNSSHttpUtil.vpnConnectVoid(this);
        try {
            while (bluevpn_IsRunning && bluevpn_leftTime > 0) {
                for (int i = 0; i < 10 && bluevpn_IsRunning; i++) {
                    Thread.sleep(100);
                }
                if (bluevpn_IsRunning) {
                    setLeftTime(Math.max(0, bluevpn_leftTime - 1));
                    tell("time", String.valueOf(bluevpn_leftTime));
                    tell("speed", speed(bluevpn_bytes.getAndSet(0)));
                }
            }
        } catch (InterruptedException e) {
        }
        close(bluevpn_server);
        for (Socket socket : bluevpn_sockets) {
            close(socket);
        }
        close(tun);
        bluevpn_IsRunning = false;
        bluevpn_isConnected = false;
        tell("stop", null);
        tell("status", "disconnected");
        tell("log", "disconnected.");
        tell("disconnect", null);
    }

    /**
     * The local proxy: each client on its own thread, until the proxy is closed.
     */
    private void accept() {
        try {
            while (true) {
                final Socket client = bluevpn_server.accept();
                bluevpn_sockets.add(client);
                new Thread() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the request head; CONNECT host:port answers 200, a request with an absolute URI is sent
     * on with its request line in origin form and "Connection: close", so that the client's next
     * request, maybe to another host, comes on a new connection. The target and the data go
     * through the server, encrypted each way.
     */
    private void serve(final Socket client) {
        Socket server = null;
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, last = 0;
            while (last != 0x0d0a0d0a && (b = in.read()) >= 0) {
                head.write(b);
                last = last << 8 | b;
            }
            String text = head.toString("ISO-8859-1");
            String[] line = text.split(" ");
            boolean connect = "CONNECT".equals(line[0]);
            URI uri = new URI(connect ? "//" + line[1] : line[1]);
            String host = uri.getHost();
            int port = uri.getPort() < 0 ? 80 : uri.getPort();

            // The IV, then the target and any data read, in one write: the server reads the target
            // from its first packet.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            request.write(iv);
            if (host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
                request.write(1);
                request.write(InetAddress.getByName(host).getAddress());
            } else {
                request.write(3);
                request.write(host.length());
                request.write(host.getBytes("ISO-8859-1"));
            }
            request.write(port >> 8);
            request.write(port);
            if (!connect) {
                String path = (uri.getRawPath().isEmpty() ? "/" : uri.getRawPath())
                        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
                String rest = text.substring(line[0].length() + line[1].length() + 1);
                rest = rest.replaceAll("(?i)\r\n(proxy-)?connection:[^\r]*", "")
                        .replace("\r\n\r\n", "\r\nConnection: close\r\n\r\n");
                request.write((line[0] + " " + path + rest).getBytes("ISO-8859-1"));
            }
            final Cfb up = new Cfb(bluevpn_key, iv, true);
            byte[] first = request.toByteArray();
            up.run(first, 16, first.length);

            // A channel's socket has its descriptor before it connects, so it can be protected first.
            server = SocketChannel.open().socket();
            bluevpn_sockets.add(server);
            protect(server);
            server.connect(new InetSocketAddress(bluevpn_host, bluevpn_port));
            final OutputStream out = server.getOutputStream();
            out.write(first);
            if (connect) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            }
            final Socket upServer = server;
            new Thread() {
                @Override
                public void run() {
                    try {
                        pipe(client.getInputStream(), out, up);
                        upServer.shutdownOutput();
                    } catch (Exception e) {
                    }
                }
            }.start();
            DataInputStream down = new DataInputStream(server.getInputStream());
            down.readFully(iv);
            pipe(down, client.getOutputStream(), new Cfb(bluevpn_key, iv, false));
        } catch (Exception e) {
        } finally {
            close(client);
            close(server);
            bluevpn_sockets.remove(client);
            bluevpn_sockets.remove(server);
        }
    }

    private void pipe(InputStream in, OutputStream out, Cfb cfb) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            cfb.run(buffer, 0, n);
            out.write(buffer, 0, n);
            bluevpn_bytes.addAndGet(n);
        }
    }

    /**
     * Calls each listener on the main thread; "stop" stops the service there.
     */
    private void tell(final String what, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (what.equals("stop")) {
                    stopSelf();
                }
                for (onStatusChangedListener listener : bluevpn_listeners) {
                    switch (what) {
                        case "status":
                            listener.onStatusChanged(text);
                            break;
                        case "log":
                            listener.onLogReceived(text);
                            break;
                        case "toast":
                            listener.onToast(text);
                            break;
                        case "time":
                            listener.onTimeChange(Float.parseFloat(text));
                            break;
                        case "speed":
                            listener.onNetworkSpeed(text);
                            break;
                        case "disconnect":
                            listener.OnDisconect();
                            break;
                    }
                }
            }
        });
    }

    private static String speed(long bytes) {
        if (bytes < 1024) {
            return bytes + " B/s";
        }
        return bytes < 1048576 ? String.format(Locale.US, "%.1f KB/s", bytes / 1024f)
                : String.format(Locale.US, "%.1f MB/s", bytes / 1048576f);
    }

    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }

    /**
     * The key from the password as shadowsocks makes it: EVP_BytesToKey with MD5, one round.
     */
    private static byte[] key(String password, int length) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] bytes = password.getBytes("UTF-8"), key = new byte[length + 16], digest = new byte[0];
        for (int i = 0; i < length; i += 16) {
            md5.update(digest);
            digest = md5.digest(bytes);
            System.arraycopy(digest, 0, key, i, 16);
        }
        return Arrays.copyOf(key, length);
    }

    /**
     * AES in CFB128 over one direction of a stream, a byte at a time (the JDK's CFB holds back
     * partial blocks).
     */
    static class Cfb {
        private final Cipher bluevpn_aes;
        private final byte[] bluevpn_register;
        private final boolean bluevpn_encrypt;
        private byte[] bluevpn_stream;
        private int bluevpn_position;

        Cfb(byte[] key, byte[] iv, boolean encrypt) throws Exception {
            bluevpn_aes = Cipher.getInstance("AES/ECB/NoPadding");
            bluevpn_aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            bluevpn_register = iv.clone();
            bluevpn_encrypt = encrypt;
        }

        void run(byte[] data, int from, int to) throws Exception {
            for (int i = from; i < to; i++) {
                if (bluevpn_position == 0) {
                    bluevpn_stream = bluevpn_aes.doFinal(bluevpn_register);
                }
                byte out = (byte) (data[i] ^ bluevpn_stream[bluevpn_position]);
                bluevpn_register[bluevpn_position] = bluevpn_encrypt ? out : data[i];
                data[i] = out;
                bluevpn_position = (bluevpn_position + 1) & 15;
            }
        }
    }
}
