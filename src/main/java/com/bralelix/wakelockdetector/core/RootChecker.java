package com.bralelix.wakelockdetector.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bralelix.wakelockdetector.b.ShellRunner;
import com.d.b.RootShell;

import java.util.List;

/**
 * Root checks, and the root actions that make the app a system app or a user app again
 */
public final class RootChecker {

    // whether the phone has an su
    public static boolean isRooted(Context context) {
        return RootShell.isRootAvailable();
    }

    public static boolean isSystemApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    // copies the app's own APK into /system/app
    public static CommandResult installAsSystemApp(Context context) {
        String target = "/system/app/" + context.getPackageName() + ".apk";
        // The order matters: /system is made writable before the copy and the chmod, and read-only
        // again last.
        return run("mount -o remount,rw /system",
                "cat " + context.getApplicationInfo().sourceDir + " > " + target,
                "chmod 644 " + target,
                "mount -o remount,ro /system");
    }

    public static CommandResult removeSystemApp(Context context) {
        return run("mount -o remount,rw /system",
                "rm " + context.getApplicationInfo().sourceDir,
                "mount -o remount,ro /system");
    }

    // runs each command in the root shell, stopping at the first that fails
    private static CommandResult run(String... commands) {
        // An empty command list counts as success.
        for (String command : commands) {
            // the exit code follows the command's output
            List<String> output = ShellRunner.getInstance().runCommand(command + " 2>&1; echo $?");
            // No lines at all, not even the exit code, means the shell gave nothing back.
            if (output.isEmpty()) {
                return new CommandResult(false, "The root shell did not answer");
            }
            // The exit code is taken off, so the message keeps only the command's output, as in
            // "mount -o remount,rw /system: [...]".
            if (!output.remove(output.size() - 1).equals("0")) {
                return new CommandResult(false, command + ": " + output);
            }
        }
        return new CommandResult(true, "");
    }
}
