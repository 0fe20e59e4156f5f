// Stands in for the root-shell library's shell: a started sh or su fed the commands on its
// stdin; a reader thread hands their output lines back, up to an end marker per command.
package com.d.a.b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class Shell {
    private static final String MARKER = ":end-of-command:";

    private final Writer input;
    private final ArrayDeque<Command> pending = new ArrayDeque<>();
    private boolean open = true;
    private int lastId;

    public Shell(Process process) {
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader output = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> read(output), "shell-reader");
        reader.setDaemon(true);
        reader.start();
    }

    // adds a command: its lines go to the shell now, in order after the ones before
    public synchronized Command add(Command command) {
        command.id = ++lastId;
        if (!open) {
            command.finished = true;
            return command;
        }
        pending.add(command);
        try {
            for (String line : command.commands) {
                input.write(line + "\n");
            }
            input.write("echo " + MARKER + "\n");
            input.flush();
        } catch (IOException e) {
            // the shell is gone: the reader finishes what is pending
        }
        return command;
    }

    private void read(BufferedReader output) {
        try {
            String line;
            while ((line = output.readLine()) != null) {
                Command command;
                synchronized (this) {
                    command = pending.peek();
                }
                if (command == null) {
                    continue;
                }
                if (line.endsWith(MARKER)) {
                    // output without a final newline shares the marker's line
                    String rest = line.substring(0, line.length() - MARKER.length());
                    if (!rest.isEmpty()) {
                        command.commandOutput(command.id, rest);
                    }
                    synchronized (this) {
                        pending.poll();
                    }
                    command.finished = true;
                } else {
                    command.commandOutput(command.id, line);
                }
            }
        } catch (IOException e) {
            // the output broke off: same as the shell's end
        }
        // the shell died (or su refused): every command still waiting ends with no output
        synchronized (this) {
            open = false;
            for (Command command : pending) {
                command.finished = true;
            }
            pending.clear();
        }
    }
}
