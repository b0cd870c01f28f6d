package com.obdera.framework.config;

/** The signed-in user's private key, the key the request signatures are made with. */
public class KeyProvider {

    public static String getKey() {
        return AppPreference.getInstance().getPrivateKey();
    }
}
