/*
 * Drives the SystemTimer singleton through its whole life in one test: listeners per Calendar
 * field, ticking, stop and resume, removal and dispose, then a fresh instance with a failing
 * listener. The sleeps are sized around the one-second tick, so each count is compared only after
 * a gap long enough for at least one more tick.
 */
package com.nortenor.common.timer;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class SystemTimerTest {

    @Test
    void secondListenersTickAndTheTimerStopsResumesAndDisposes() throws Exception {
        SystemTimer timer = SystemTimer.getInstance();
        List<Integer> seconds = new CopyOnWriteArrayList<>();
        SecondTimerListener listener = (Calendar cal, int second) -> seconds.add(cal.get(Calendar.SECOND));
        assertTrue(timer.addTimerListener(Calendar.SECOND, listener));
        MinuteTimerListener minute = (cal, m) -> { };
        assertTrue(timer.addTimerListener(Calendar.MINUTE, minute));
        assertTrue(timer.removeTimerListener(Calendar.MINUTE, minute));
        // YEAR is not a supported field, so the listener is refused.
        assertFalse(timer.addTimerListener(Calendar.YEAR, listener));

        Thread.sleep(2600);
        assertTrue(seconds.size() >= 2, seconds.toString());
        // Ticks must report consecutive seconds, wrapping as (59 + 1) % 60 = 0.
        assertEquals((seconds.get(0) + 1) % 60, (int) seconds.get(1));

        timer.stop();
        Thread.sleep(300);
        int stopped = seconds.size();
        Thread.sleep(1300);
        assertEquals(stopped, seconds.size());
        timer.resume();
        Thread.sleep(1600);
        assertTrue(seconds.size() > stopped);

        timer.removeTimerListener(Calendar.SECOND, listener);
        Thread.sleep(200);
        int removed = seconds.size();
        Thread.sleep(1200);
        assertEquals(removed, seconds.size());

        timer.dispose();
        assertThrows(IllegalStateException.class, timer::resume);
        assertThrows(IllegalStateException.class, () -> timer.addTimerListener(Calendar.SECOND, listener));
        // After dispose(), the old instance refuses resume and new listeners, and getInstance()
        // builds a new one.
        assertNotSame(timer, SystemTimer.getInstance());

        // A listener that throws leaves the listener list free.
        SecondTimerListener failing = (cal, second) -> { throw new IllegalStateException("listener fault"); };
        SystemTimer.getInstance().addTimerListener(Calendar.SECOND, failing);
        Thread.sleep(1500);
        // A listener that throws must not leave the list held; otherwise this removal would block
        // past 2 seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(2),
            () -> SystemTimer.getInstance().removeTimerListener(Calendar.SECOND, failing));
        SystemTimer.getInstance().dispose();
    }
}
