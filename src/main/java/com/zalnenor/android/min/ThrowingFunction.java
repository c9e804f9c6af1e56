/*
 * Function whose apply may throw the listed network, IO, URI and XML-parsing checked exceptions,
 * so callers can propagate them without wrapping.
 */
package com.zalnenor.android.min;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public  interface ThrowingFunction<T, R> {
    R apply(T t) throws HttpStatusException, NetworkException, IOException, URISyntaxException, ParserConfigurationException, SAXException;
}
