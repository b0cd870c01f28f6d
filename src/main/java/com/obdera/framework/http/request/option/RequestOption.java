package com.obdera.framework.http.request.option;

/**
 * Options of a request's call. None of the app's requests supplies any (getRequestOption returns
 * null).
 */
public class RequestOption {
}
