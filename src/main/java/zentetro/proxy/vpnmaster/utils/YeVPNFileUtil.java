package zentetro.proxy.vpnmaster.utils;

import zentetro.proxy.vpnmaster.HotspotApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends timestamped lines to the connect, ad and socket logs in the app's files dir.
 */
public class YeVPNFileUtil {

    public static void writeLogConnectContent(String content) {
        writeLog("log_connect.txt", content);
    }

    public static void writeLogAdContent(String content) {
        writeLog("log_ad.txt", content);
    }

    public static void writeLogSocketContent(String content) {
        writeLog("log_socket.txt", content);
    }

    /**
     * IO errors are ignored: a lost log line must not break the caller.
     */
    private static void writeLog(String fileName, String content) {
        try {
            FileWriter writer = new FileWriter(new File(HotspotApp.getContext().getFilesDir(), fileName), true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + content + "\n");
            writer.close();
        } catch (IOException e) {
        }
    }
}
