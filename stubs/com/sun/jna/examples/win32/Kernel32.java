/*
 * Stand-in for the Kernel32 interface of the old JNA examples jar, which no served artifact holds.
 * It carries only what this project calls: GetLastError().
 */
package com.sun.jna.examples.win32;

import com.sun.jna.win32.StdCallLibrary;

public interface Kernel32 extends StdCallLibrary {

    int GetLastError();
}
