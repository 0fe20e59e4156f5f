package com.bralelix.wakelockdetector.b;

import java.util.ArrayList;
import java.util.List;

public final class ShellRunner {
    static ShellRunner instance = null;
    static com.d.a.b.d shell = null;

    private ShellRunner() {
    }

    public static ShellRunner getInstance() {
        if (instance == null) {
            instance = new ShellRunner();
            try {
                shell = com.d.b.a_2.a(true);
            } catch (Exception e) {
                shell = null;
            }
        }
        return instance;
    }

    public final synchronized List<String> runCommand(String command) {
        ArrayList<String> list = new ArrayList<>();
        if (com.d.b.a_2.b()) {
            if (shell == null) {
                getInstance();
            }
            final String[] commands = new String[1];
            commands[0] = command;
            OutputCollector collector = new OutputCollector(this, commands, list);
            try {
                com.d.a.a_2.a().a(collector);
                while (!collector.d()) {
                    Thread.sleep(40L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
