// Stands in for the root-shell library's entry point: is there an su on the phone, does it
// answer, and the shell itself (the phone's su, or /bin/sh without root).
package com.d.b;

import com.d.a.b.Command;
import com.d.a.b.Shell;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RootShell {
    // the phone's command folders where PHONE_PATH is unset
    private static final String PHONE_DEFAULT_PATH = "/sbin:/system/bin:/system/xbin";

    private static Process process;
    private static Shell shell;

    // root available: an su in one of the phone's command folders
    public static boolean isRootAvailable() {
        return findSu() != null;
    }

    // access given: the root shell opens and answers `id`
    public static boolean isAccessGiven() {
        try {
            final List<String> lines = new ArrayList<>();
            Command id = new Command("id") {
                @Override
                public void commandOutput(int commandId, String line) {
                    lines.add(line);
                }
            };
            getShell(true).add(id);
            while (!id.isFinished()) {
                Thread.sleep(20L);
            }
            return !lines.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    // the shell, opened once (again only if it died): the phone's su with root, else /bin/sh
    public static synchronized Shell getShell(boolean root) throws Exception {
        if (shell == null || !process.isAlive()) {
            String path = root ? findSu() : "/bin/sh";
            if (path == null) {
                throw new IOException("no su on the phone");
            }
            process = new ProcessBuilder(path).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            shell = new Shell(process);
        }
        return shell;
    }

    // the phone's su: PHONE_PATH's folders, never the host's PATH
    private static String findSu() {
        String path = System.getenv("PHONE_PATH");
        for (String dir : (path != null ? path : PHONE_DEFAULT_PATH).split(":")) {
            File su = new File(dir, "su");
            if (!dir.isEmpty() && su.exists()) {
                return su.getAbsolutePath();
            }
        }
        return null;
    }
}
