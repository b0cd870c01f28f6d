// Stand-in for the Volley HTTP library fork: timeout and retries of a request.
package com.android.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Prepares the next attempt, or rethrows the error when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;
}
