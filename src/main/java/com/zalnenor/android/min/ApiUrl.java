package com.zalnenor.android.min;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Convenience wrapper for building API urls.
 */
public final class ApiUrl {
  public static URI toApiUri(String pathAndQuery) {
    try {
      // Adds a leading slash only when missing, so "v1/x" and "/v1/x" give the same URI.
      String s = pathAndQuery.startsWith("/") ? "" : "/";
      // The base (scheme and host) can be pointed elsewhere with the system property feedad.api.url.
      return new URI(String.format("%s%s%s", System.getProperty("feedad.api.url", "https://api.adnetic.example"), s, pathAndQuery));
    } catch (URISyntaxException e) {
      // A malformed path yields null instead of an exception; callers must check for it.
      return null;
    }
  }
}
