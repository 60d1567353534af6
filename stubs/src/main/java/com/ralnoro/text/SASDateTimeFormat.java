// Stand-in for the platform's shared text library: conversion to the analytics language's date values.
package com.ralnoro.text;

import java.util.TimeZone;

public final class SASDateTimeFormat {

    /** Days from the language's epoch (1 January 1960) to 1 January 1970. */
    private static final long EPOCH_OFFSET_DAYS = 3653L;
    private static final long MILLIS_PER_DAY = 86400000L;

    private SASDateTimeFormat() {
    }

    /** The date value (days since 1 January 1960) of a Java time, taken in the local time zone. */
    public static double javaDateToSASDate(long millis) {
        long local = millis + TimeZone.getDefault().getOffset(millis);
        return Math.floor((double) local / MILLIS_PER_DAY) + EPOCH_OFFSET_DAYS;
    }
}
