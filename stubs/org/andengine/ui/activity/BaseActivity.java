// Stand-in for AndEngine (org.andengine.ui.activity.BaseActivity), written for this project.
package org.andengine.ui.activity;

import android.app.Activity;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {

	public void toastOnUIThread(final CharSequence pText) {
		this.toastOnUIThread(pText, Toast.LENGTH_LONG);
	}

	/** Shows a Toast on the UI thread (posted there when called from another thread). */
	public void toastOnUIThread(final CharSequence pText, final int pDuration) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(BaseActivity.this, pText, pDuration).show();
			}
		});
	}
}
