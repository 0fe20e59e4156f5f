/*
 * Fetches the batterystats check-in through a route chosen by the access mode: the root shell, adb
 * over TCP, or a plain dumpsys process. It then hands the non-empty lines to
 * AppActions.buildStats, which returns a WakelockStats and is given a fresh StatsTotals.
 * refreshStats must run before any getter, because the getters only read the objects it stored and
 * both are null before the first refresh. Each refresh replaces both objects, so maps fetched
 * earlier keep the old data.
 */
package com.bralelix.wakelockdetector.core;

import android.content.Context;
import android.util.Base64;

import com.bralelix.wakelockdetector.b.ShellRunner;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.util.AccessMode;
import com.bralelix.wakelockdetector.util.AppActions;
import com.tananaev.adblib.AdbBase64;
import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbCrypto;
import com.tananaev.adblib.AdbStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's battery stats check-in: through the root shell, over adb, or by running dumpsys itself
 */
public final class StatsReader {

    // the phone's own adb daemon (a setting: here the phone is this machine's loopback)
    public static String adbHost = "localhost";
    /**
     * Port of the phone's adb daemon; the tests point it at a local daemon they start.
     */
    public static int adbPort = 5555;

    /**
     * The string is split on spaces for exec, so no argument in it may contain a space.
     */
    static final String CHECKIN_COMMAND = "dumpsys batterystats --checkin";

    private final Context context;
    private final DeviceState settings;
    /**
     * The route that is actually used; StatsReaderFactory turns AUTO into ROOT or SYSTEM before it
     * builds a reader.
     */
    private final AccessMode way;
    /**
     * Null until the first refreshStats, then replaced on each refresh.
     */
    private WakelockStats stats;
    private StatsTotals totals;

    /**
     * Package-private, so code outside the core package gets readers from
     * StatsReaderFactory.create.
     */
    StatsReader(Context context, DeviceState settings, AccessMode way) {
        this.context = context;
        this.settings = settings;
        this.way = way;
    }

    public final void refreshStats() {
        List<String> lines;
        try {
            // Checked exceptions from every route are rethrown unchecked, so a failed read ends
            // the load as a failure rather than as an empty list.
            lines = readCheckin();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        totals = new StatsTotals();
        stats = AppActions.buildStats(totals, settings, context, lines);
        // This must come after buildStats because it reads what the parse left in totals. For
        // example, 12 lines with batteryRealtime 0 give true, while 0 lines give false whatever
        // the realtime.
        totals.hasStats = lines.size() > 0 && totals.batteryRealtime <= 0;
        // Runs last so that sinceMillis and the awake percentage use the values set while parsing.
        totals.recalculate();
    }

    // the kernel wakelocks come with the same check-in
    public final void refreshKernelStats() {
        refreshStats();
    }

    // 0 partial, 1 full wakelocks
    public final Map<Integer, AppStats> getWakelockStats(Context context, int type) {
        // Any type other than 0, not just 1, gets the full wakelocks.
        return type == 0 ? stats.getPartialWakelocks() : stats.getWakelocks();
    }

    public final Map<Integer, AppStats> getWakeupStats(Context context) {
        return stats.getApkStats();
    }

    public final List<AppStats> getKernelWakelocks(Context context) {
        return stats.getKernelWakelocks();
    }

    public final StatsTotals getTotals() {
        return totals;
    }

    /**
     * ROOT uses the shared root shell and ADB_TCP uses a shell over the adb socket; every other
     * mode runs dumpsys as the app's own process.
     */
    private List<String> readCheckin() throws Exception {
        if (way == AccessMode.ROOT) {
            return ShellRunner.getInstance().runCommand(CHECKIN_COMMAND);
        } else if (way == AccessMode.ADB_TCP) {
            // The adb output arrives as one string, so it goes through the same line splitting as
            // process output.
            return readLines(new StringReader(readOverAdb(context)));
        }
        // The split gives dumpsys, batterystats and --checkin as separate arguments.
        Process process = Runtime.getRuntime().exec(CHECKIN_COMMAND.split(" "));
        try {
            return readLines(new InputStreamReader(process.getInputStream()));
        } finally {
            // The child process is destroyed whether the read finishes or throws.
            process.destroy();
        }
    }

    // runs the command as an adb shell command on the phone's own adb daemon, with the app's own key
    // pair, kept in its files so that the daemon knows it again
    private static String readOverAdb(Context context) throws Exception {
        // Adapter that gives adblib Android's Base64 encoding without line wraps.
        AdbBase64 base64 = new AdbBase64() {
            @Override
            public String encodeToString(byte[] data) {
                return Base64.encodeToString(data, Base64.NO_WRAP);
            }
        };
        File privateKey = new File(context.getFilesDir(), "adbkey");
        File publicKey = new File(context.getFilesDir(), "adbkey.pub");
        AdbCrypto crypto;
        // The saved pair is loaded only when both files exist. Otherwise a new pair is made and
        // saved, so a daemon that accepted the key once sees the same key next time.
        if (privateKey.exists() && publicKey.exists()) {
            crypto = AdbCrypto.loadAdbKeyPair(base64, privateKey, publicKey);
        } else {
            crypto = AdbCrypto.generateAdbKeyPair(base64);
            crypto.saveAdbKeyPair(privateKey, publicKey);
        }
        // The socket connects here, so an unreachable daemon throws before the try and nothing
        // needs closing.
        AdbConnection connection = AdbConnection.create(new Socket(adbHost, adbPort), crypto);
        StringBuilder text = new StringBuilder();
        try {
            connection.connect();
            // The shell: service runs the command on the device and streams its output back.
            AdbStream stream = connection.open("shell:" + CHECKIN_COMMAND);
            try {
                // Reads chunk by chunk until the stream reports closed; an IOException from a
                // closed stream ends the loop and keeps what was read so far.
                while (!stream.isClosed()) {
                    text.append(new String(stream.read(), "UTF-8"));
                }
            } catch (IOException closed) {
                // the daemon closed the stream after the output
            }
        } finally {
            // Runs even when connect or open throws.
            connection.close();
        }
        return text.toString();
    }

    /**
     * Blank lines are dropped, so output that is entirely blank gives an empty list, and
     * refreshStats then leaves hasStats false.
     */
    private static List<String> readLines(Reader input) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(input);
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.length() > 0) {
                lines.add(line);
            }
        }
        return lines;
    }
}
