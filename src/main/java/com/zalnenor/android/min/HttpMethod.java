/*
 * The two HTTP request methods, GET and POST.
 */
package com.zalnenor.android.min;

public enum HttpMethod {
    GET, POST
}
