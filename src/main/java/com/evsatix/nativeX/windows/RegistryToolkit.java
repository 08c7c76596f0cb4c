package com.evsatix.nativeX.windows;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class RegistryToolkit
{    
    
    public static final String ON_DOMAIN_BRANCHMAX_QUERY = "C:\\WINDOWS\\system32\\runas.exe /user:services /savecred " +
            "reg query HKEY_CURRENT_USER\\Software /v BranchMax";

    public static final String OFF_DOMAIN_BRANCHMAX_QUERY = "reg query HKEY_CURRENT_USER\\Software /v BranchMax";

    public static final String A_DOMAIN_BRANCHMAX_QUERY = "rundll32 SHELL32.DLL,ShellExec_RunDLL " +
                            "reg query HKEY_CURRENT_USER\\Software /v BranchMax";

    public static final String B_DOMAIN_BRANCHMAX_QUERY = "rundll32 SHELL32.DLL,ShellExec_RunDLL " +
                            "C:\\WINDOWS\\System32\\runas.exe /user:services /savecred "+
                            "reg query HKEY_CURRENT_USER\\Software /v BranchMax";


  /**
   * Tries four command forms in order and keeps the first non-null result; each later query runs
   * only if every earlier one returned null. Returns null if none of them finds "0x".
   */
  public static String getBranchMaxKey()
  {
      System.out.println("Get Key Attempt 1;;;");
      String theKey = getKey( ON_DOMAIN_BRANCHMAX_QUERY );
      if( theKey == null)
      {
           System.out.println("\n\nGet Key Attempt 2;;;");
          theKey = getKey( OFF_DOMAIN_BRANCHMAX_QUERY );
      }

      if(theKey == null)
      {
          System.out.println("\n\nGet Key Attempt 3;;;");
          theKey = getKey( A_DOMAIN_BRANCHMAX_QUERY );
      }

      if(theKey == null)
      {
         System.out.println("\n\nGet Key Attempt 4;;;");
         theKey = getKey( B_DOMAIN_BRANCHMAX_QUERY );
      }

      // Regedit is launched on every call, whatever the lookup returned. A launch failure is only
      // printed and never changes the returned value.
      try
      {
          Runtime.getRuntime().exec("C:\\WINDOWS\\system32\\runas.exe /user:services /savecred regedit");
      }
      catch(IOException ioe)
      {
           System.out.println("Could not launch REGEDIT");
           ioe.printStackTrace();
      }

      return theKey;
  }

  /**
   * Runs the command and returns the single character right after the first "0x" in its standard
   * output, e.g. "REG_DWORD    0x5" gives "5". Returns null when "0x" is absent or any exception
   * occurs.
   */
  private static String getKey(String query)
  {
      String regVal = null;
      try
      {
          Process process = Runtime.getRuntime().exec( query );
          // Output is drained on a separate thread while waitFor blocks, so a full output pipe
          // cannot stall the process.
          StreamReader reader = new StreamReader( process.getInputStream() );
          reader.start();
          process.waitFor();
          // Joining before getResult makes sure the whole output has been copied.
          reader.join();
          process.getErrorStream().close();
          process.getOutputStream().close();
          String result = reader.getResult();
          System.out.println("results of registry query:\n\n" + result);
          int index = result.indexOf( "0x" );
          System.out.println("index of '0x' = " + index);
          if( index == -1)
          {
              System.out.println("'0x' was not found!");
              return null;
          }
          regVal = "" + result.charAt( index + 2);
          System.out.println("regVal = " + regVal);
      }
      catch(Exception e)
      {
          System.out.println("The error is:\n\n" + e.getMessage() + "\n\nThe cause:\n\n" + e.getCause());
      }
      
      return regVal;
  }


    /**
     * Copies a stream into a string, one byte per char, until end of stream. An IOException ends
     * copying silently and keeps what was read so far.
     */
    static class StreamReader extends Thread
    {
        private InputStream is;
        private StringWriter sw;

        StreamReader(InputStream is)
        {
            this.is = is;
            sw = new StringWriter();
        }

        public void run()
        {
            try
            {
                int c;
                while ((c = is.read()) != -1)
                    sw.write(c);
            }
            catch (IOException e)
            {
                ;
            }
        }

        String getResult()
        {
            return sw.toString();
        }
    }


   public static void main(String [] args)
   {
       String s = RegistryToolkit.getKey( "reg query HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\UnreadMail");
       System.out.println("s = " + s);
   }

}
