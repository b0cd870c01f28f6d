package com.obdera.framework.net.request.validator;

/**
 * Checks a server answer before it is parsed. None of the app's requests supplies one
 * (createValidator returns null).
 */
public class ResponseValidator {
}
