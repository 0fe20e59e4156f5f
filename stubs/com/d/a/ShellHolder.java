// Stands in for the root-shell library's shell holder: the open root shell.
package com.d.a;

import com.d.a.b.Shell;
import com.d.b.RootShell;

public class ShellHolder {

    // the open root shell; opened anew if none is open or it died
    public static Shell getOpenShell() throws Exception {
        return RootShell.getShell(true);
    }
}
