/*
 * Formats a millisecond duration as zero-padded hours, minutes and seconds.
 */
package fr.selvarel.noteblock.client.util;

import java.util.concurrent.TimeUnit;

public class Utils {
    public static String formatTime(long valueIn){
        // Each field subtracts the larger whole units, so 3,725,000 ms gives 01:02:05; hours never
        // wrap at 24 and can exceed two digits.
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(valueIn),
                TimeUnit.MILLISECONDS.toMinutes(valueIn) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(valueIn)),
                TimeUnit.MILLISECONDS.toSeconds(valueIn) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(valueIn))); //in seconds
    }
}
