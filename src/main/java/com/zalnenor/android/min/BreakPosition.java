package com.zalnenor.android.min;

/** Position of an ad break (VAST BREAKPOSITION: 1 pre, 2 mid, 3 post, 4 standalone). */
public enum BreakPosition {
    /**
     * The declared order differs from the VAST numbering, so ordinal() is not the VAST value.
     */
    BreakPositionUnknown, BreakPositionStandalone, BreakPositionPreroll, BreakPositionMidroll, BreakPositionPostroll
}
