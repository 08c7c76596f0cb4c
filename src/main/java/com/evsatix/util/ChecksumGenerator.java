package com.evsatix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Generates MD5 Checksums of Files.
 */
public class ChecksumGenerator
{
    /**
     * Shared by every checksum call and reset at the start of each, so calls on one instance must
     * not overlap.
     */
    private MessageDigest messageDigest;

    private int readBufferSize = 8 * 1024;

    private String algorithm = "MD5";

    private String provider = null;

    private Logger logger = Logger.getLogger(getClass().getName());

    
    public ChecksumGenerator()
    {
        createMessageDigest();
    }

    /**
     * On an unknown algorithm or provider the digest is left null; the failure is only logged or
     * printed, never thrown.
     */
    private void createMessageDigest()
    {
        messageDigest = null;
        if (provider != null)
        {
            try
            {
                messageDigest = MessageDigest.getInstance(algorithm, provider);
            }
            catch (NoSuchAlgorithmException e)
            {
                logger.log(Level.WARNING, "", e);
            }
            catch (NoSuchProviderException e)
            {
                logger.log(Level.WARNING, "", e);
            }
        }
        else
        {
            try
            {
                messageDigest = MessageDigest.getInstance(algorithm);
            }
            catch (NoSuchAlgorithmException noalgo)
            {
                noalgo.printStackTrace();
            }
        }
    }

    /**
     * Bytes come from the platform default charset, so a non-ASCII string can give different
     * checksums under different defaults.
     */
    public String generateChecksum(String input)
    {
        messageDigest.reset();
        messageDigest.update(input.getBytes());
        byte[] fileDigest = messageDigest.digest();

        return createDigestString(fileDigest);
    }

    /**
     * Generated MD5 Checksum.
     */
    public String generateChecksums(File src)
    {
        // Returns "" when the file cannot be opened. The stream is closed here and also by the
        // called overload; closing an already closed stream has no further effect.
        FileInputStream fin = null;
        try
        {
            fin = new FileInputStream(src);
            Vector<InputStream> v = new Vector<InputStream>();
            v.add(fin);

            return generateChecksums(v);
        }
        catch (FileNotFoundException e)
        {
            logger.log(Level.WARNING, "", e);
        }
        finally
        {
            if (fin != null)
            {
                try
                {
                    fin.close();
                }
                catch (IOException e)
                {
                    logger.log(Level.WARNING, "", e);
                }
            }
        }
        return "";
    }

    /**
     * Generated MD5 Checksum.
     */
    public String generateChecksums(Vector<InputStream> is)
    {
        // Stays "" if any exception occurs while reading; the exception is only logged.
        String checksum = "";
        DigestInputStream dis = null;
        SequenceInputStream sin = null;

        byte[] buf = new byte[readBufferSize];
        try
        {
            messageDigest.reset();

            // Streams are read one after another in vector order, so the checksum covers their
            // concatenation and depends on that order. An empty vector yields the digest of no
            // input.
            sin = new SequenceInputStream(is.elements());
            dis = new DigestInputStream(sin, messageDigest);

            // The loop only drains the stream; DigestInputStream feeds every byte read into
            // messageDigest.
            while (dis.read(buf, 0, readBufferSize) != -1)
            {
                // nothing
            }
            
            // digest() also resets messageDigest for the next call.
            byte[] fileDigest = messageDigest.digest();

            checksum = createDigestString(fileDigest);
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "", e);
        }
        finally
        {
            // Closing the SequenceInputStream closes the current and all remaining source streams,
            // including those never reached after an error.
            if (sin != null)
            {
                try
                {
                    sin.close();
                }
                catch (IOException e)
                {
                    logger.log(Level.WARNING, "", e);
                }
            }

            if (dis != null)
            {
                try
                {
                    dis.close();
                }
                catch (IOException e)
                {
                    logger.log(Level.WARNING, "", e);
                }
            }
        }
        return checksum;
    }

    /**
     * Generated MD5 Checksum => Files must be accessible to see if they have been modified.
     */
    public String generateChecksums(List<InputStream> is)
    {
        String checksum = "";
        DigestInputStream dis = null;
        SequenceInputStream sin = null;

        byte[] buf = new byte[readBufferSize];
        try
        {
            messageDigest.reset();

            // Streams are read in list order; an empty list yields the digest of no input.
            sin = new SequenceInputStream(Collections.enumeration(is));
            dis = new DigestInputStream(sin, messageDigest);

            while (dis.read(buf, 0, readBufferSize) != -1)
            {
                // nothing
            }
            
            byte[] fileDigest = messageDigest.digest();

            checksum = createDigestString(fileDigest);
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "", e);
        }
        finally
        {
            try
            {
                if (sin != null)
                {
                    sin.close();
                }

                if (dis != null)
                {
                    dis.close();
                }
            }
            catch (IOException e)
            {
                logger.log(Level.WARNING, "", e);
            }
        }
        return checksum;
    }

    /**
     * Writes each byte as two lowercase hex digits; masking with 0xFF first turns negative bytes
     * into 0..255. Example: -1 gives "ff", 10 gives "0a"; a 16-byte MD5 gives 32 characters.
     */
    private String createDigestString(byte[] fileDigest)
    {
        StringBuffer checksumSb = new StringBuffer();

        for (int i = 0; i < fileDigest.length; i++)
        {
            String hexStr = Integer.toHexString(0xFF & fileDigest[i]);
            if (hexStr.length() < 2)
            {
                checksumSb.append("0");
            }
            checksumSb.append(hexStr);
        }

        return checksumSb.toString();
    }
}
