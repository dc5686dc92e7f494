/*
 * Checks PunishRecord.parseTime and formatMillis. parseTime gives an expiry in epoch millis, -1
 * for permanent and -2 for refused input. formatMillis names a span by its largest unit.
 */
package dev.limon.limoncore.moderation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PunishRecordTest {

    @Test
    void parseTimeReadsUnitsPermanentAndRefusesTheRest() {
        long before = System.currentTimeMillis();
        long at = PunishRecord.parseTime(" 30M ");
        // Bounded by clock readings on both sides of the call.
        assertTrue(at >= before + 1_800_000L && at <= System.currentTimeMillis() + 1_800_000L);
        long day = PunishRecord.parseTime("2d") - System.currentTimeMillis();
        assertTrue(Math.abs(day - 172_800_000L) < 1_000L);
        assertEquals(-1L, PunishRecord.parseTime("kalici"));
        assertEquals(-1L, PunishRecord.parseTime("P"));
        // Zero, negative, unitless and null input are all refused.
        for (String bad : new String[]{"5x", "abc", "", "d", "0m", "-5m", null}) {
            assertEquals(-2L, PunishRecord.parseTime(bad), bad);
        }
    }

    @Test
    void formatMillisRoundsUpToTheSecondAndKeepsTheLargestUnit() {
        assertEquals("0 saniye", PunishRecord.formatMillis(0));
        assertEquals("1 saniye", PunishRecord.formatMillis(1));
        assertEquals("59 saniye", PunishRecord.formatMillis(58_001));
        assertEquals("5 dakika", PunishRecord.formatMillis(299_990));
        assertEquals("23 saat", PunishRecord.formatMillis(86_399_000));
        // 86_399_990 ms rounds up to 86_400 s, a whole day; 90_061_000 is 1 day 1 hour 1 minute 1
        // second yet shows only 1 gün.
        assertEquals("1 gün", PunishRecord.formatMillis(86_399_990));
        assertEquals("1 gün", PunishRecord.formatMillis(90_061_000));
    }
}
