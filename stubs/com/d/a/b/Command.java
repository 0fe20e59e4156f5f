// Stands in for the root-shell library's command: the lines to run, a callback for each line
// they print, and whether they have finished.
package com.d.a.b;

public class Command {
    final String[] commands;
    int id;
    volatile boolean finished;

    public Command(String... commands) {
        this.commands = commands;
    }

    // output callback: one line the command printed
    public void commandOutput(int id, String line) {
    }

    // true once the shell has run the command (or is gone)
    public final boolean isFinished() {
        return finished;
    }
}
