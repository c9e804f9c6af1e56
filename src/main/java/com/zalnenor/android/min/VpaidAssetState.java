/*
 * Reads a VPAID asset's state from a JSON object, field by field. A key that is missing or of the
 * wrong type falls back to a default instead of failing. After reading, the playback state must be
 * one of five known names. toString lists every field for logging.
 */
package com.zalnenor.android.min;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * State of a VPAID asset read from a JSON object.
 * Missing or invalid values fall back to defaults.
 */
public final class VpaidAssetState {

    public final String playbackState;

    public final int progress;

    public final int duration;

    public final boolean impression;

    public final boolean complete;

    public final boolean skipped;

    /**
     * A {@code null} value denotes that no error has occurred.
     */
    public final String error;

    public final boolean paused;

    public final int volume;

    public final boolean skippable;

    public final int width;

    public final int height;

    /**
     * If fallbackJson is null, each getter throws a NullPointerException that valueOrDefault
     * catches, so every field takes its default.
     */
    public VpaidAssetState(final JSONObject fallbackJson) {
        playbackState = valueOrDefault("stopped", () -> fallbackJson.getString("playbackState"));
        // Progress and duration default to -2, while volume, width and height default to 0.
        progress = valueOrDefault(-2, () -> fallbackJson.getInt("progress"));
        duration = valueOrDefault(-2, () -> fallbackJson.getInt("duration"));
        impression = valueOrDefault(false, () -> fallbackJson.getBoolean("impression"));
        complete = valueOrDefault(false, () -> fallbackJson.getBoolean("complete"));
        skipped = valueOrDefault(false, () -> fallbackJson.getBoolean("skipped"));
        // An explicit JSON null and a missing key both leave error as null. A non-null string
        // means the asset reported an error.
        error = valueOrDefault(null, () -> fallbackJson.isNull("error") ? null : fallbackJson.getString("error"));
        paused = valueOrDefault(false, () -> fallbackJson.getBoolean("paused"));
        volume = valueOrDefault(0, () -> fallbackJson.getInt("volume"));
        skippable = valueOrDefault(false, () -> fallbackJson.getBoolean("skippable"));
        width = valueOrDefault(0, () -> fallbackJson.getInt("width"));
        height = valueOrDefault(0, () -> fallbackJson.getInt("height"));
        // The default "stopped" is valid, so this throws only for a state that is present but
        // unknown. For example, "paused" gives an IllegalArgumentException.
        if (!Arrays.asList("idle", "loading", "ready", "playing", "stopped").contains(playbackState)) {
            throw new IllegalArgumentException(MessageFormatter.format("invalid VPAID playback state ", playbackState));
        }
    }

    /**
     * Any Throwable from the supplier, including a JSONException or a NullPointerException, is
     * swallowed and replaced by the default.
     */
    public static <T> T valueOrDefault(T defaultValue, ThrowingSupplier<T> supplier) {
        try {
            return supplier.get();
        } catch (final Throwable ignored) {
            return defaultValue;
        }
    }

    @Override
    public final String toString() {
        return MessageBuilder.newBuilder("VPaidAssetState{playbackState='")
                .append(playbackState).append('\'')
                .append(", progress=").append(progress)
                .append(", duration=").append(duration)
                .append(", impression=").append(impression)
                .append(", complete=").append(complete)
                .append(", skipped=").append(skipped)
                .append(", error='").append(error).append('\'')
                .append(", paused=").append(paused)
                .append(", volume=").append(volume)
                .append(", skippable=").append(skippable)
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append('}')
                .toString();
    }
}
