/*
 * Logging entry point; e accepts a tag and a message and does nothing with them.
 */
package com.dorsavan.limausa.Helper;

public class Logger {
    private Logger() {

    }
    public static void e(String tag,String message){
    }
}
