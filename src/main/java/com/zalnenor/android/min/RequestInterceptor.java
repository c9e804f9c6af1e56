/*
 * Two-way hook: one method takes and returns a PreparedRequest, the other an HttpResponse.
 */
package com.zalnenor.android.min;

import java.io.IOException;

public interface RequestInterceptor {
  PreparedRequest intercept(PreparedRequest request) throws InterceptionException, IOException;
  HttpResponse intercept(HttpResponse response) throws InterceptionException;
}
