/*
 * A Command subclass that appends each output line to a list supplied by ShellRunner.runCommand,
 * which returns that list once the command reports finished.
 */
package com.bralelix.wakelockdetector.b;

import com.d.a.b.Command;

import java.util.List;

final class OutputCollector extends Command {
    final ShellRunner owner;
    final List<String> output;

    OutputCollector(ShellRunner shellRunner, String[] commands, List<String> list) {
        super(commands);
        owner = shellRunner;
        output = list;
    }

    // collects every output line of the command
    @Override
    public final void commandOutput(int id, String line) {
        output.add(line);
        super.commandOutput(id, line);
    }
}
