/*
 * Static helpers that read attributes from a DOM attribute map and convert VAST clock times to
 * milliseconds.
 */
package com.zalnenor.android.min;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Attribute and VAST time helpers for the DOM parser. */
public final class XmlUtils {
    public static String attribute(NamedNodeMap attributes, String name) {
        if (attributes == null) {
            return null;
        }
        Node node = attributes.getNamedItem(name);
        return node == null ? null : node.getNodeValue();
    }

    public static boolean booleanAttribute(NamedNodeMap attributes, String name, boolean fallback) {
        String value = attribute(attributes, name);
        if (value == null) {
            return fallback;
        }
        value = value.trim();
        // Accepts true or false in any case, plus 1 or 0, after trimming. For example, " TRUE "
        // gives true, while "yes" returns the fallback.
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return fallback;
    }

    /** Parses a VAST time "HH:MM:SS" or "HH:MM:SS.mmm" into milliseconds. */
    public static long parseTime(String value) throws VastInvalidException {
        // value must be non-null. Exactly three colon-separated fields are required, so "02:03" is
        // rejected.
        String[] parts = value.trim().split(":");
        if (parts.length != 3) {
            throw new VastInvalidException("invalid time: " + value, 101);
        }
        try {
            long hours = Long.parseLong(parts[0]);
            long minutes = Long.parseLong(parts[1]);
            double seconds = Double.parseDouble(parts[2]);
            // Hours have no upper bound, but minutes must be 0 to 59 and seconds below 60.
            if (hours < 0 || minutes < 0 || minutes > 59 || seconds < 0 || seconds >= 60) {
                throw new VastInvalidException("invalid time: " + value, 101);
            }
            // For "01:02:03.5": (1*3600 + 2*60)*1000 = 3720000, plus round(3500.0) = 3500, giving
            // 3723500 ms.
            return (hours * 3600 + minutes * 60) * 1000 + Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            throw new VastInvalidException("invalid time: " + value, 101);
        }
    }

    private XmlUtils() {}
}
