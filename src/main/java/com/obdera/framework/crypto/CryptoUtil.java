package com.obdera.framework.crypto;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's encryption of texts and files kept on the device (saved fields, downloaded course
 * files): AES (ECB, PKCS5 padding) under a key made from the first 16 bytes of the MD5 of the
 * given key (the device id, a config key), texts written as Base64. {@link #convert} reads a
 * field the server sends Base64-encoded.
 */
public class CryptoUtil {

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] k;
        try {
            k = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"));
        return c;
    }

    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return text;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of an encrypted one; null when it was not encrypted under that key. Callers keep a catch for a bad key. */
    public static String decrypt(String key, String encrypted) throws Exception {
        if (encrypted == null || key == null) {
            return encrypted;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** A field the server sends Base64-encoded, as text; the field itself when it is not Base64. */
    public static String convert(String field) {
        if (field == null) {
            return null;
        }
        try {
            return new String(Base64.decode(field, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return field;
        }
    }

    private static boolean copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            return true;
        } catch (IOException e) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    /** Writes the stream encrypted under the key into the file. */
    public static boolean encrypt(InputStream in, File target, String key) {
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            return copy(in, new CipherOutputStream(new FileOutputStream(target), cipher(Cipher.ENCRYPT_MODE, key)));
        } catch (Exception e) {
            return false;
        }
    }

    /** Saves a downloaded stream as the named file in the folder, encrypted under the file name. */
    public static boolean saveEncrypted(InputStream in, File dir, String fileName) {
        return encrypt(in, new File(dir, fileName), fileName);
    }

    /** Writes the decrypted stream into the file. */
    public static boolean decryptToFile(InputStream in, File target, String key) {
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            return copy(new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, key)), new FileOutputStream(target));
        } catch (Exception e) {
            return false;
        }
    }

    /** Replaces the contents of the open file with the decryption of the encrypted file. */
    public static boolean decryptFile(File encrypted, RandomAccessFile target, String key) {
        try {
            InputStream in = new CipherInputStream(new FileInputStream(encrypted), cipher(Cipher.DECRYPT_MODE, key));
            try {
                target.setLength(0);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    target.write(buf, 0, n);
                }
                return true;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
