// Stand-in for the in-app billing helper's Purchase: the product (sku) that was bought.
package com.pelnorix.billing3.util;

public class Purchase {
	private final String mSku;

	Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "Purchase: " + mSku;
	}
}
