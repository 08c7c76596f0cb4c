package com.evsatix.util;

import com.evsatix.j2ee.util.RandomGUID;

import java.util.UUID;

public class Stuff_HC
{

    /**
     * Creates a unique String ID using RandomGUID, cut to 32 characters.
     */
    public static String createGUID()
    {
        String uid = "";
        RandomGUID dg = new RandomGUID(true);
        // The cut below throws StringIndexOutOfBoundsException when this string has fewer than 32
        // characters.
        uid = dg.toString();
        // cut to a fixed length of 32 characters
        uid = uid.substring(0,32);
        return uid;
    }

    /**
     * Creates a random UUID String, cut to 32 characters.
     */
    public static String createGUID2(){

        UUID uuid = UUID.randomUUID();
        // UUID text is 36 characters with four hyphens, so the cut keeps the hyphens and drops the
        // last four hex digits, e.g. "...-426614174000" ends as "...-42661417".
        String uid = uuid.toString();
        // cut to a fixed length of 32 characters
        uid = uid.substring(0,32);
        return uid;
    }

}
