package com.pelnorix.billing3.util;

/** Job 5 (store): lets a test switch the billing stand-in's purchases to paid and back. */
public final class PaidBilling {
	public static void set(boolean paid) {
		IabHelper.sPaid = paid;
	}
}
