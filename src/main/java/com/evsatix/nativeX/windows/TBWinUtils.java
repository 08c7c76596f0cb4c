/*
 * Forces a Windows process to end by its numeric id, running taskkill and waiting for it to
 * finish.
 */
package com.evsatix.nativeX.windows;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TBWinUtils
{
    private static Logger logger = Logger.getLogger(TBWinUtils.class.getName());

    /**
     * Ends the process with Windows' taskkill. Returns true when taskkill exits with 0.
     */
    public static boolean killProcess(int pid)
    {
        try
        {
            // inheritIO sends taskkill's messages to this JVM's console, so no output stream has
            // to be read.
            Process process = new ProcessBuilder("taskkill", "/F", "/PID", String.valueOf(pid)).inheritIO().start();
            return process.waitFor() == 0;
        }
        catch (IOException | InterruptedException e)
        {
            // If taskkill cannot start, or the wait is interrupted, the problem is logged and
            // false is returned.
            logger.log(Level.WARNING, "", e);
            return false;
        }
    }
}
