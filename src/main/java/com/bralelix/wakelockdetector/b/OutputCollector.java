package com.bralelix.wakelockdetector.b;

import java.util.List;

final class OutputCollector extends com.d.a.b.a_2 {
    final ShellRunner owner;
    final List output;

    OutputCollector(ShellRunner shellRunner, String[] commands, List list) {
        super(commands);
        owner = shellRunner;
        output = list;
    }

    // collects every output line of the command
    @Override
    public final void a(int arg1, String line) {
        output.add(line);
        super.a(arg1, line);
    }
}
