/*
 * Maps a native tag response to a new mutable HashMap copy of its config's header overrides.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.HashMap;

public final class TagHeadersMapper implements Mapper {
  @Override
  public final Object apply(Object o) {
    Tags$GetNativeTagResponse response = (Tags$GetNativeTagResponse) o;
    return new HashMap<>(response.getTag().getConfig().getHeaderOverridesMap());
  }
}
