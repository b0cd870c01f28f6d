/*
 * Stand-in for the app's native video-file codec (a device library that cannot be had here):
 * a downloaded video is tied to this device by XOR-ing its first bytes with the MD5 of the device
 * key and marking the file with a trailer; decoding undoes both. isRun tells whether the local
 * playing proxy ({@link Encryptor}) runs.
 */
package com.obdera.encode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class Encode {

    private static final byte[] MAGIC = {'O', 'B', 'D', 'E', 'N', 'C', '0', '1'};
    private static final int HEAD = 1024;

    static volatile boolean running;

    /** 1 when the file carries the mark of an encoded file, 0 when not, -1 when it cannot be read. */
    public static int isEncode(String path) {
        File f = new File(path);
        if (!f.isFile()) {
            return -1;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(f, "r");
            try {
                return hasMark(raf) ? 1 : 0;
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    private static boolean hasMark(RandomAccessFile raf) throws IOException {
        if (raf.length() < MAGIC.length) {
            return false;
        }
        raf.seek(raf.length() - MAGIC.length);
        byte[] tail = new byte[MAGIC.length];
        raf.readFully(tail);
        return java.util.Arrays.equals(tail, MAGIC);
    }

    private static void xorHead(RandomAccessFile raf, long length, String key) throws IOException {
        byte[] k;
        try {
            k = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        int n = (int) Math.min(HEAD, length);
        byte[] head = new byte[n];
        raf.seek(0);
        raf.readFully(head);
        for (int i = 0; i < n; i++) {
            head[i] ^= k[i % k.length];
        }
        raf.seek(0);
        raf.write(head);
    }

    /** Encodes a plain file for this device's key; 0 on success (also when already encoded), -1 on failure. */
    public static int Encodefile4self(String path, String key) {
        try {
            RandomAccessFile raf = new RandomAccessFile(path, "rw");
            try {
                if (hasMark(raf)) {
                    return 0;
                }
                long len = raf.length();
                xorHead(raf, len, key);
                raf.seek(len);
                raf.write(MAGIC);
                return 0;
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    /** Decodes an encoded file with the key it was encoded under; 0 on success, -1 on failure. */
    public static int Decodefile(String path, String key) {
        try {
            RandomAccessFile raf = new RandomAccessFile(path, "rw");
            try {
                if (!hasMark(raf)) {
                    return 0;
                }
                long len = raf.length() - MAGIC.length;
                raf.setLength(len);
                xorHead(raf, len, key);
                return 0;
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    /** Encodes a file that was moved or copied for this device's key. */
    public static int reEncodefile4self(String path, String key) {
        return Encodefile4self(path, key);
    }

    /** 1 while the local playing proxy runs, else 0. */
    public static int isRun() {
        return running ? 1 : 0;
    }
}
