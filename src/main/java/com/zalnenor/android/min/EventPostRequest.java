/*
 * POST request that sends a serialized native event as protobuf bytes to the given endpoint,
 * through header, retry and auth interceptors; the auth interceptor gets the token SdkState holds
 * when the request is built.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.SdkState;
import com.zalnenor.proto.Events$CreateNativeEventRequest;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;

public class EventPostRequest extends HttpRequest {
  public static final HashMap headers = new HashMap();

  static {
    headers.put("Content-Type", "application/x-protobuf");
  }

  public EventPostRequest(URI endpoint) {
    super(HttpMethod.POST, endpoint, Arrays.asList(
        new HeaderInterceptor(headers),
        new RetryInterceptor(),
        new AuthInterceptor(SdkState.getInstance().getToken())
    ));
  }

  public final void send(Events$CreateNativeEventRequest request) throws HttpStatusException {
    post(request.toByteArray());
  }
}
