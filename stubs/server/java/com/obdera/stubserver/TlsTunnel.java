/*
 * The HTTPS side of the server stand-in. The test JVM's https proxy (https.proxyHost/https.proxyPort)
 * points here: it answers CONNECT, ends TLS with a certificate made for the stand-in's HTTPS hosts
 * (keytool, once per build, into the keystore that the JVM also trusts) and hands the plain HTTP on
 * to the stub server's port.
 */
package com.obdera.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class TlsTunnel {

    /** The HTTPS hosts that the code names literally. */
    private static final String HOSTS = "dns:manage.mobile.example,dns:analytics.example";
    private static final String PASSWORD = "stubserver";

    /** The tunnel outlives a StubServer.stop(): a later start() finds it listening still. */
    private static boolean listening;

    private TlsTunnel() {
    }

    /** Starts the tunnel when the JVM's https proxy is set to a port of this machine. */
    static void start(final int target) throws IOException {
        final int port = Integer.getInteger("https.proxyPort", 0);
        if (listening || port == 0 || !"127.0.0.1".equals(System.getProperty("https.proxyHost"))) {
            return;
        }
        listening = true;
        File keystore = new File(System.getProperty("stubserver.keystore", "target/stub-tls.p12"));
        if (!keystore.exists()) {
            makeKeystore(keystore);
        }
        System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        final SSLContext tls;
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                store.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException("keystore " + keystore, e);
        }
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    final Socket client = server.accept();
                    new Thread(() -> tunnel(client, tls, target), "stub-tls").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-tls-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private static void makeKeystore(File keystore) throws IOException {
        keystore.getAbsoluteFile().getParentFile().mkdirs();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", keystore.getPath(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=stub server", "-ext", "SAN=" + HOSTS)
                .redirectErrorStream(true).start();
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(readAll(p.getInputStream()), StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Reads the CONNECT request, answers it, ends TLS and copies both ways to the stub server. */
    private static void tunnel(Socket client, SSLContext tls, int target) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                String s = head.toString("ISO-8859-1");
                if (s.endsWith("\r\n\r\n")) {
                    break;
                }
            }
            String line = head.toString("ISO-8859-1");
            if (!line.startsWith("CONNECT ")) {
                client.close();
                return;
            }
            String host = line.substring(8, line.indexOf(' ', 8));
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client,
                    host.substring(0, host.lastIndexOf(':')), client.getPort(), true);
            secure.setUseClientMode(false);
            secure.startHandshake();
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), target);
            pump(secure.getInputStream(), plain.getOutputStream(), plain);
            pump(plain.getInputStream(), secure.getOutputStream(), secure);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pump(final InputStream from, final OutputStream to, final Socket closeAfter) {
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                int n;
                while ((n = from.read(buffer)) != -1) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    closeAfter.close();
                } catch (IOException ignored) {
                }
            }
        }, "stub-tls-pump");
        t.setDaemon(true);
        t.start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
