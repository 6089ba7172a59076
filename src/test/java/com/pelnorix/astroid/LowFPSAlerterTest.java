package com.pelnorix.astroid;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Rules of the low-FPS alert the stage game relies on (job 6): threshold, count and resets. */
public class LowFPSAlerterTest {
	private final List<Float> alerts = new ArrayList<Float>();

	/** One 5 s averaging period of frames lasting the given (binary-exact) seconds. */
	private static void period(LowFPSAlerter alerter, float frameSeconds) {
		for (int i = 0; i < 5 / frameSeconds; i++) {
			alerter.onUpdate(frameSeconds);
		}
	}

	@Test
	public void alertsBelowTheThresholdOnlyOnceTheLimitOfLowPeriodsIsReached() {
		LowFPSAlerter single = new LowFPSAlerter(8, (counter, fps) -> alerts.add(fps));
		period(single, 0.125f); // 8 FPS is not below 8
		assertEquals(0, alerts.size());
		period(single, 0.25f); // 4 FPS: the default limit alerts at once
		assertEquals(List.of(4f), alerts);

		alerts.clear();
		LowFPSAlerter alerter = new LowFPSAlerter(30, 3, (counter, fps) -> alerts.add(fps));
		period(alerter, 0.125f);
		period(alerter, 0.03125f); // 32 FPS between low periods does not restart the count
		period(alerter, 0.125f);
		assertEquals(0, alerts.size());
		period(alerter, 0.25f);
		assertEquals(List.of(4f), alerts);

		// the alert restarts the count: three more low periods for the next one
		period(alerter, 0.125f);
		period(alerter, 0.125f);
		assertEquals(1, alerts.size());
		period(alerter, 0.125f);
		assertEquals(List.of(4f, 8f), alerts);

		// so does an explicit reset
		period(alerter, 0.125f);
		period(alerter, 0.125f);
		alerter.reset();
		period(alerter, 0.125f);
		assertEquals(2, alerts.size());
	}
}
