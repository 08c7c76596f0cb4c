package com.evsatix.profiling;

import java.math.BigDecimal;
import java.util.logging.Logger;

/**
 * Simple Time Profiling.
 * Usage:
 *    ProfilerX prof = new ProfilerX();
 *    prof.start();
 *    prof.stop("Hallo");
 *
 */
public class ProfilerX
{
    private long timeStart;
    private long timeEnd;
    /**
     * When true, times come from System.nanoTime and are divided down to milliseconds for display;
     * otherwise from currentTimeMillis.
     */
    private boolean nanotime = false;

    private static final Logger logger = Logger.getLogger(ProfilerX.class.getName());

    public ProfilerX()
    {
    }

    public ProfilerX(boolean nanotime)
    {
        this.nanotime = nanotime;
    }

    public void start()
    {
        if (nanotime)
            timeStart = System.nanoTime();
        else
            timeStart = System.currentTimeMillis();
    }

    public void start(String message)
    {
        safeLog(message);
        start();
    }

    public void stop(String message)
    {
        stop();
        safeLog(message + " - Duration: " + getDurationString());
    }

    /**
     * Does not freeze the clock: every duration query reads the current time again, so calls made
     * after stop return larger values.
     */
    public long stop()
    {
        return getDuration();
    }

    public String getDurationString()
    {
        if (nanotime)
            return "[" + getDuration() / 1000000 + " ms]";
        else
            return "[" + getDuration() + " ms]";
    }

    /**
     * Formats minutes, seconds and hundredths; minutes are not capped at 60. Example: 125340 ms
     * gives " 02:05:34".
     */
    public String getDuationStringSeconds()
    {
         long duration = getDuration();
         if (nanotime)
             duration /= 1000000;

        return String.format(" %02d:%02d:%02d",
                duration / 1000 / 60,
                duration / 1000 % 60,
                duration / 10 % 100);
    }

    public long getDuration()
    {
        if (nanotime)
            timeEnd = System.nanoTime();
        else
            timeEnd = System.currentTimeMillis();

        return timeEnd - timeStart;
    }

    /**
     * May better use Apache Commons DurationFormatUtils ...
     * @param progress 0..1
     */
    public String getExpectedRemainingTime(double progress)
    {
        long duration = getDuration();
        if (nanotime)
            duration /= 1000000L;
        // Zero progress returns an empty string, so the division below never divides by zero.
        if (progress == 0d)
            return "";

        long remaining = (long)(duration / progress) - duration;
        // Minutes and seconds are taken modulo 60, hours are not capped, and seconds are rounded
        // half up.
        double d_min = (remaining/60000d) % 60.0d;
        BigDecimal df_min = new BigDecimal(d_min);
        double d_sec = (remaining/ 1000d) % 60.0d;
        BigDecimal df_sec = new BigDecimal(d_sec);
        df_sec = df_sec.setScale(0, BigDecimal.ROUND_HALF_UP);

        String totalTimeStr = String.format("%02d:%02d:%02d",
                remaining / 3600000L,
                df_min.intValue(),
                df_sec.intValue());
        return " (hh:mm:ss) " + totalTimeStr;
    }

    public void log(String message)
    {
        safeLog(message);
    }

    public static void main(String[] args)
    {
        ProfilerX profilerX = new ProfilerX(false);
        profilerX.start("Prof Start");
        int max = 2;
        for (int i = 0; i < max; i++)
        {
            if (i > 0)
                logger.info(i + "  getExpectedRemainingTime  " + profilerX.getExpectedRemainingTime((double)i/(double)max) );
            if (i > 10)
                break;
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Any Throwable from logging is swallowed so that logging can never break the timed code.
     */
    private void safeLog(String message)
    {
        try
        {
            logger.info(message);
        }
        catch (Throwable e)
        {
             // nothing
        }
    }

}
