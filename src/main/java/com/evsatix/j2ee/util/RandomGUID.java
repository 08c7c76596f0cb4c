package com.evsatix.j2ee.util;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

/**
 * A random 128-bit id, written as hex in the 8-4-4-4-12 form.
 */
public class RandomGUID {
	private UUID uuid;

	/**
	 * @param secure true takes the bits from a SecureRandom, false from a plain Random.
	 */
	public RandomGUID(boolean secure) {
		Random random = secure ? new SecureRandom() : new Random();
		uuid = new UUID(random.nextLong(), random.nextLong());
	}

	public String toString() {
		return uuid.toString();
	}
}
