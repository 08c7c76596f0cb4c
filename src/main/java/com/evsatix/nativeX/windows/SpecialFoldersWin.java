package com.evsatix.nativeX.windows;

/**
 * Each code is the Windows CSIDL value for that folder; description is a text label.
 */
public enum SpecialFoldersWin
{
    CSIDL_APPDATA(0x1a,"  Application Data"),
    CSIDL_CDBURN_AREA(0x3b, "CD Burning"),
    CSIDL_PROGRAM_FILES( 0x26, "Program Files"),
    CSIDL_MYMUSIC (0xd,   "My Music"),
    CSIDL_MYPICTURES (0x27,  "My Pictures"),
    CSIDL_PERSONAL (0x5, "My Documents"),
    CSIDL_DESKTOPDIRECTORY(0x10, "Desktop");

    SpecialFoldersWin(int code, String description)
    {
        this.code = code;
        this.description = description;
    }


    public int code;
    public String description;

}
