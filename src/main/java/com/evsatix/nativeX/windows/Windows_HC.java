package com.evsatix.nativeX.windows;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Windows_HC
{
    private static Logger logger =Logger.getLogger(Windows_HC.class.getName());

    
    /**
     * Opens Explorer with the file selected. Returns false for null, on exec or wait failure, and
     * for any exit code other than 1.
     */
    public static boolean openFileInExplorer(File file )
    {
        if(file == null)
            return false;

        String cmd =  file.getAbsolutePath();

        // Explorer's /select option takes the path after a comma, so a path containing a comma is
        // quoted as a whole.
        if(cmd.contains(","))
        {
            cmd = "\"" + cmd + "\"";
        }

        if(cmd.contains("  "))
        {
           cmd = cmd.replace("  ", " \" \"");
        }

        cmd = "explorer.exe /select," + cmd;
        
        boolean succ;
        try
        {
            Process process = Runtime.getRuntime().exec(cmd);
            int retcode = process.waitFor();
            succ =  retcode == 1;
        }
        catch (IOException e)
        {
            succ = false;
            logger.log(Level.WARNING, "", e);
        }
        catch (InterruptedException e)
        {
            succ = false;
            logger.log(Level.WARNING, "", e);
        }

        return succ;
    }

}
