/*
 * Checks the conversions and list-building the player relies on: Utilities turning milliseconds
 * into clock text and between positions and percentages, and SongsManager building a play list
 * from asset names.
 */
package com.evnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.player.SongsManager;
import app.player.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/** The conversions and the play list that the player rests on. */
public class RulesTest {
    final Utilities utilities = new Utilities(null);

    @Test
    public void timesShowMinutesAndSecondsAndHoursFromOneHourOn() {
        assertEquals("0:00", utilities.milliSecondsToTimer(0));
        // 65999 ms is 65.999 s, so expecting 1:05 shows partial seconds are dropped, not rounded.
        assertEquals("1:05", utilities.milliSecondsToTimer(65999));
        assertEquals("1:02:05", utilities.milliSecondsToTimer(3725000));
    }

    @Test
    public void percentagesAndSeekTimesConvertBothWaysAndAZeroTotalGivesZero() {
        // A zero total must give 0 rather than dividing by zero.
        assertEquals(0, utilities.getProgressPercentage(500, 0));
        assertEquals(25, utilities.getProgressPercentage(2500, 10000));
        assertEquals(100, utilities.getProgressPercentage(10000, 10000));
        assertEquals(2500, utilities.progressToTimer(25, 10000));
        // Ten hours at 100 percent: 100 × 36000000 passes the int limit, so this catches an
        // overflowing product.
        assertEquals(36000000, utilities.progressToTimer(100, 36000000));
    }

    @Test
    public void thePlayListKeepsOnlyMp3AssetsInOrderAndANullListingIsEmpty() {
        // The listing is unsorted; the play list keeps its order, and titles lose the .mp3 ending.
        ArrayList<HashMap<String, String>> songs = new SongsManager()
                .getPlayList(new String[]{"b song.mp3", "images", "notes.txt", "a song.mp3"});
        assertEquals(2, songs.size());
        assertEquals("b song", songs.get(0).get("songTitle"));
        assertEquals("a song", songs.get(1).get("songTitle"));
        assertTrue(new SongsManager().getPlayList(null).isEmpty());
    }
}
