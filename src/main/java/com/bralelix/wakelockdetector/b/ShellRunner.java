/*
 * Runs single shell commands through a root shell and returns their output lines. getInstance
 * lazily creates the singleton and tries to open a root shell, leaving the static shell null on
 * failure. runCommand is synchronized, so calls run one at a time.
 */
package com.bralelix.wakelockdetector.b;

import com.d.a.ShellHolder;
import com.d.a.b.Shell;
import com.d.b.RootShell;

import java.util.ArrayList;
import java.util.List;

public final class ShellRunner {
    static ShellRunner instance = null;
    static Shell shell = null;

    private ShellRunner() {
    }

    public static ShellRunner getInstance() {
        if (instance == null) {
            instance = new ShellRunner();
            try {
                shell = RootShell.getShell(true);
            } catch (Exception e) {
                shell = null;
            }
        }
        return instance;
    }

    public final synchronized List<String> runCommand(String command) {
        ArrayList<String> list = new ArrayList<>();
        if (RootShell.isRootAvailable()) {
            if (shell == null) {
                getInstance();
            }
            OutputCollector collector = new OutputCollector(this, new String[] {command}, list);
            try {
                ShellHolder.getOpenShell().add(collector);
                // Polls every 40 ms until the command is marked finished. An exception stops the
                // wait and returns the lines gathered so far. Without root, the list stays empty.
                while (!collector.isFinished()) {
                    Thread.sleep(40L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
