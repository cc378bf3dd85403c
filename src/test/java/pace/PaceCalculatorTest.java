/*
 * Feeds (time in ms, distance in m) samples to a pace calculator and checks its currentPace, in
 * milliseconds per metre, together with its paceStatus string. The first test covers waiting below
 * the threshold and windows that restart at each update. The second covers rejected samples, a
 * receding distance, and reset.
 */
package pace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaceCalculatorTest {
    @Test
    public void paceIsMillisecondsPerMetreOverTheWindowSinceTheLastUpdate() {
        PaceCalculator calculator = new PaceCalculator();
        calculator.addSample(0, 0);
        calculator.addSample(3000, 5);
        // 5 m in 3 s from the first sample does not yet produce a pace.
        assertEquals("pace_waiting_threshold", calculator.paceStatus);

        calculator.addSample(60000, 200);
        // The window runs from the first sample: 60000 ms over 200 m gives 60000 / 200 = 300 ms
        // per metre.
        assertEquals(300.0, calculator.currentPace, 1e-9);
        assertEquals("pace_updated", calculator.paceStatus);

        // The next window starts at the last update: 30 s over 150 m.
        calculator.addSample(90000, 350);
        assertEquals(200.0, calculator.currentPace, 1e-9);
    }

    @Test
    public void invalidAndReceding() {
        PaceCalculator calculator = new PaceCalculator();
        // A negative time and, below, a NaN distance are both reported as invalid.
        calculator.addSample(-1, 10);
        assertEquals("pace_sample_invalid", calculator.paceStatus);
        calculator.addSample(1000, Double.NaN);
        assertEquals("pace_sample_invalid", calculator.paceStatus);

        calculator.addSample(0, 100);
        calculator.addSample(1000, 50);
        // Distance falling from 100 to 50 is reported as a rebase rather than yielding a negative
        // pace.
        assertEquals("pace_distance_rebased", calculator.paceStatus);

        // reset flushes the trailing samples with the thresholds waived: 4 s over 5 m.
        calculator.addSample(4000, 55);
        calculator.reset();
        assertEquals(600.0, calculator.currentPace, 1e-9);
        assertEquals("pace_updated", calculator.paceStatus);
    }
}
