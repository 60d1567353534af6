/*
 * Measures elapsed wall-clock time between start and stop, and formats it in seconds using a
 * pattern read from a resource bundle.
 */
package com.ralnoro.analytics.modelmanager.util;

import java.text.DecimalFormat;

import org.apache.logging.log4j.Logger;

/**

 * Used for timing an event, either for performance or for analysis.

 */

public class Stopwatch {

    private static final String className = Stopwatch.class.getName();

    /**
     * Derived from this class's package, giving
     * "com.ralnoro.analytics.modelmanager.util.Resources".
     */
    private static final String resourceBundleName =

        className.substring(0, className.lastIndexOf(".")) + ".Resources";

    private long startTime = 0;

    private long endTime = 0;

    private DecimalFormat dFormat = new DecimalFormat(ResourceBundleHandler.getRBString("stopwatch.decimalformat.txt", resourceBundleName));

    /**

     * Records the start time.

     *

     */

    public final void start() {

        startTime = System.currentTimeMillis();

    }

    public final void stop() {

        endTime = System.currentTimeMillis();

    }

    /**
     * Requires start and then stop; until stop runs, endTime keeps 0 or an earlier stop time, so
     * the result is negative or stale.
     */
    public final long duration() {

        return (endTime - startTime);

    }

    public final String format() {

        // Converts milliseconds to seconds, so 1500 becomes 1.5 before formatting.
        double elapsedTime = duration() / 1000.0;

        return (dFormat.format(elapsedTime));

    }

    public final void output(String message, Logger log) {

        // A null logger prints "time: \tmessage" to standard output, while a real logger gets
        // "message: time" at info level.
        if (log == null)

               System.out.println(format() + ": \t" + message);

        else

            log .info(message +": " +format());

    }



}
