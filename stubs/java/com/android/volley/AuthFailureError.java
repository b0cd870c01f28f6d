// Stand-in for the Volley HTTP library fork: an error raised while building a request's headers,
// parameters or body.
package com.android.volley;

public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
