/*
 * Pins the digest used for request signatures and the keyed encryption of stored texts.
 */
package com.obdera.framework.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The request signature (pkey) and the coding of server payloads. */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    @Test
    public void pkeyIsTheLowercaseMd5OfTheSignedText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.digest("abc"));
        // With a length of 16 the result is the middle of the full digest, characters 8 to 23; a
        // null input gives null.
        assertEquals(DigestUtil.digest("abc").substring(8, 24), DigestUtil.digest("abc", 16));
        assertNull(DigestUtil.digest(null));
    }

    @Test
    public void storedTextsDecryptOnlyUnderTheirKey() throws Exception {
        String sealed = CryptoUtil.encrypt("13800000000", "device-1");
        assertEquals("13800000000", CryptoUtil.decrypt("device-1", sealed));
        // Decrypting under another key yields null.
        assertNull(CryptoUtil.decrypt("device-2", sealed));
    }
}
