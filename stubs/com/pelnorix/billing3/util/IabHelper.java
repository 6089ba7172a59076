// Stand-in for the in-app billing helper (IabHelper): no store is reached. Setup and the inventory
// query succeed with an empty inventory; every purchase answers unpaid (a failure, no purchase),
// through the listener on the UI thread. Only a test in this package (under src/test) may set
// sPaid, which makes a purchase answer paid with a Purchase of the asked sku.
package com.pelnorix.billing3.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {
	public static final int RESULT_OK = 0;
	public static final int RESULT_UNPAID = 1;
	private static final String TAG = "IabHelper";

	// Package-private on purpose: nothing outside tests in this package can make purchases paid.
	static volatile boolean sPaid = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private final Context mContext;
	private boolean mDisposed = false;

	public IabHelper(Context context, String base64PublicKey) {
		mContext = context;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		if (refused("startSetup") || listener == null) return;
		post(mContext, new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		if (refused("queryInventoryAsync") || listener == null) return;
		post(mContext, new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), new Inventory());
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		if (refused("launchPurchaseFlow") || listener == null) return;
		final boolean paid = sPaid;
		Log.d(TAG, "purchase " + sku + (paid ? ": paid" : ": unpaid"));
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (paid) {
					listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Purchase successful."), new Purchase(sku));
				} else {
					listener.onIabPurchaseFinished(new IabResult(RESULT_UNPAID, "Purchase not paid (sku " + sku + ")"), null);
				}
			}
		});
	}

	public void dispose() {
		mDisposed = true;
	}

	private boolean refused(String call) {
		if (mDisposed) Log.w(TAG, call + " refused: helper was disposed of");
		return mDisposed;
	}

	private static void post(Context context, Runnable r) {
		if (context instanceof Activity) ((Activity) context).runOnUiThread(r);
		else new Handler(Looper.getMainLooper()).post(r);
	}
}
