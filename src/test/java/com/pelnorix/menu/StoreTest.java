/*
 * Opens the store through the title, the hangar and its store button, then taps credit packs
 * handled by the billing layer. PaidBilling.set switches whether purchases count as paid, and the
 * @After method resets it to unpaid for the next test. Results are read from dialogs, toasts,
 * saved settings and the hangar's credit text.
 */
package com.pelnorix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.pelnorix.astroid.GameHarness;
import com.pelnorix.billing3.util.PaidBilling;
import com.pelnorix.game.PlayerObject;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 5: the store's six credit packs through billing, unpaid and paid. */
public class StoreTest extends GameHarness {

	@After
	public void unpaid() {
		PaidBilling.set(false);
	}

	/** Title, the hangar, then its store button. */
	private void openStore() {
		launchToTitle();
		tap(264, 150);
		tap(388, 263);
		assertTrue(scene() instanceof OptionsMenu);
		tap(310, 31);
		assertTrue(scene() instanceof PurchaseScene);
	}

	@Test
	public void packsAddCreditsOnlyWhenPaid() {
		openStore();

		// An unpaid purchase shows an error dialog quoting the IabResult for the
		// ten_thousand_credit sku, and credits stay 0.
		tap(131, 94);
		assertEquals("Error: Error purchasing: IabResult: Purchase not paid (sku ten_thousand_credit) (response: 1)",
				shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("0", app.getPlayerObject().getCredits());

		PaidBilling.set(true);
		for (int i = 0; i < 6; i++) {
			// The six packs lie in two columns, x 131 for i 0 to 2 and x 395 for i 3 to 5, on rows
			// y 94, 174 and 254. Together they add 380,000 credits.
			tap(i < 3 ? 131 : 395, 94 + i % 3 * 80);
		}
		assertEquals("Credits have been added to your game.", toast());
		PlayerObject fresh = new PlayerObject(app);
		fresh.loadSettings();
		assertEquals("380,000", fresh.getCredits());
	}

	@Test
	public void hangarShowsTheNewCreditsBackFromTheStore() {
		openStore();
		PaidBilling.set(true);
		tap(131, 94);
		back();
		assertTrue(scene() instanceof OptionsMenu);
		// Back in the hangar, the credit text already shows the 10,000 from the first pack.
		assertEquals("10,000", ((Text) ReflectionHelpers.getField(scene(), "mCreditsText")).getText().toString());
	}
}
