package com.evsatix.java.io;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper class for persistence handling - like file I/O.
 * <br/><br/>
 * <b>Client:</b>
 * any java application or applet.
 * <br/><br/>
 * <b>Requirements:</b>
 * p.ex.java.io.File, java.net.URL, java.net.URLDecoder,
 * p.ex. java.util.logging.Level, java.util.logging.Logger
 */
public class HC_Persistence {

    private static Logger logger = Logger.getLogger(HC_Persistence.class.getName());

    /**
     * Returns the driver letter part of a path (the first character of the absolute path).
     * <br/><br/>
     * <b>If path is illegal bad things can happen.</b>
     * <br/><br/>
     * @param  file                  Path is there to get the driver letter from.
     *
     * @return driverLetter          String that contains driver letter.
     */
    public static String getDriverLetter(File file) {
        // An absolute path is never empty, so index 0 exists. On Windows this is the drive letter
        // (e.g. "C"); on Unix-like systems it is always "/".
        String path = file.getAbsolutePath();
        String driveLetter = path.substring(0, 1);
        return driveLetter;
    }

    /**
     * If the given file has no file name extension it will be added in order to identify the file type later.
     * If there is already file name extension given nothing else will be done.
     * <br/><br/>
     * @param  file                  File that needs to be checked for file name extension.
     * @param  extension             The extension to be applied.
     *                               (The <b>"."</b> will be added automatically).
     *
     * @return file                  The modified file (with added file name extension or not).
     */
    public static File checkForMissingExtension(File file, String extension) {
        // A null result means "no extension" by the rules of getExtension(String). So "report"
        // with "txt" becomes "report.txt", "a.tar" stays as is, and "name." becomes "name..txt".
        String ext = getExtension(file.getAbsoluteFile());
        File newFile = file;
        if (ext == null) {
            newFile = new File(file.getAbsolutePath() + "." + extension);
        }
        return newFile;
    }

    /**
     * Helper method to get the file name extension of the given file.
     * <br/><br/>
     * @param  file                  The file to get the file name extension from.
     *
     * @return ext                   The may be null string representing the file name extension.
     */
    public static String getExtension(File file) {
        // A null file gives "", while a name without an extension gives null; callers that test
        // for null treat these differently.
        if (file == null) {
            return "";
        }
        String fileName = file.getName();
        return getExtension(fileName);
    }

    public static String getExtension(String name) {
        String ext = null;
        int i = name.lastIndexOf('.');
        // i > 0 skips a leading dot, so ".profile" has no extension. i < length-1 skips a trailing
        // dot. "a.tar.gz" gives "gz"; "Photo.JPG" gives "jpg".
        if (i > 0 && i < name.length() - 1) {
            ext = name.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    /**
     * This is a helper method to get the local file of a file object.
     * <br/><br/>
     * @return file     File object (of the file related to the given path).
     */
    public static File getLocalFile(String localPath) {
        File file = null;
        try {
            // Without a leading "/" the path resolves relative to this class's package. A resource
            // that is not found yields null.
            URL url = (HC_Persistence.class).getResource(localPath);
            if (url != null) {
                // URL paths are percent-encoded (a space is "%20"), so decoding is needed before
                // use as a file path. A "+" is a plain plus in a path, so it is kept from
                // URLDecoder, which would turn it into a space.
                String urlDecoded = URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8");
                file = new File(urlDecoded);
            }
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.WARNING, "", e);
        }
        return file;
    }

    /**
     * This is a helper method to get the local file path as String of a file object.
     * <br/><br/>
     * @return decoded file String (of the file related to the given path).
     */
    public static String getLocalFileString(String localPath) {
        // Same lookup as getLocalFile but returns the decoded path string; null if the resource is
        // not found.
        try {
            URL url = (HC_Persistence.class).getResource(localPath);
            if (url != null) {
                return URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.WARNING, "", e);
        }
        return null;
    }
}
