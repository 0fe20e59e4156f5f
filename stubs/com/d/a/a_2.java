// Stands in for the root-shell library's shell holder: the open root shell.
package com.d.a;

public class a_2 {

    // the open root shell; opened anew if none is open or it died
    public static com.d.a.b.d a() throws Exception {
        return com.d.b.a_2.a(true);
    }
}
