/*
 * Sends one file and a set of form fields to an HTTP server as a multipart/form-data POST over
 * HttpURLConnection, then reads the whole reply as text. The target address comes from the
 * fileServerUrl entry of param. That entry is taken out so it is not sent as a field, and the
 * remaining entries become text parts ahead of the file part. The call blocks until the reply is
 * read and reports progress to listener while writing. It calls onSuccess with the reply text, or
 * onFailure on any exception.
 */
package com.obdera.accmobile.facedetect.net.upload;

import com.obdera.framework.log.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 图片上传
 */

public class ImageUploader {
    /**
     * 上传文件
     *
     * @param filePath  文件路径
     * @param param     参数
     * @param listener  上传进度
     * @param callback 上传回调
     */
    public static void uploadFile(final String filePath, final Map<String, String> param,
                                  final ProgressListener<Long> listener, final UploadCallback<String> callback) {
        // The boundary separates the parts. By the multipart rules it must not occur inside any
        // field value or in the file bytes.
        final String BOUNDARY = "---------------------------239738083042818571953359096";
        // 分隔，拼接文件之前的参数
        final String prefix = "--";
        final String LINE_END = "\r\n";
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        InputStream input = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            final URL url = new URL(
                    param.get("fileServerUrl"));
            // Removing the entry changes the caller's map, so a second call with the same map
            // finds no address.
            param.remove("fileServerUrl");
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(25000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data"
                    + "; boundary=" + BOUNDARY);

            StringBuilder sb = new StringBuilder();
            // Each field becomes one part: "--" and the boundary, CRLF, a Content-Disposition line
            // naming the field, a blank line, then the value and CRLF.
            for (Map.Entry<String, String> entry : param.entrySet()) {
                sb.append(prefix);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\""
                        + entry.getKey() + "\"" + LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }
            String fileHeader = prefix + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"hello\"; filename=\"a.jpg\"" + LINE_END
                    + "Content-Type: image/jpeg" + LINE_END + LINE_END;
            File file = new File(filePath);
            byte[] paramBytes = sb.toString().getBytes();
            // Fixed-length streaming needs the declared length to equal the bytes written. Those
            // are the field bytes, the file header, the file size, and the closing CRLF plus the
            // "--boundary--" CRLF line.
            conn.setFixedLengthStreamingMode(paramBytes.length + fileHeader.length() + file.length()
                    + (LINE_END + prefix + BOUNDARY + prefix + LINE_END).length());
            outStream = new DataOutputStream(
                    conn.getOutputStream());
            outStream.write(paramBytes);
            outStream.writeBytes(fileHeader);

            input = new FileInputStream(file);
            // For a file stream, available() gives the bytes left in the file, and that count is
            // the total used for percentages.
            long totalLength = input.available();
            byte[] buffer = new byte[1024];
            int len = 0;
            long totalRead = 0;
            while ((len = input.read(buffer)) != -1) {
                totalRead += len;
                outStream.write(buffer, 0, len);
                // The percentage is truncated to a whole number, so 3072 of 10240 bytes gives 30.
                // where is always 0 here.
                listener.onProgress((long) ((float) totalRead / (float) totalLength * 100), 0);

            }

            outStream.writeBytes(LINE_END);
            outStream.writeBytes(prefix + BOUNDARY + prefix + LINE_END);
            outStream.flush();
            input.close();
            // Timings are in whole seconds, so any wait under a second logs 0.
            long start = System.currentTimeMillis() / 1000;
            Logger.info("checkBill", "ResposneCode=" + conn.getResponseCode());
            Logger.info("checkBill", "响应时间1：" + (System.currentTimeMillis() / 1000 - start) + "秒");
            // A non-200 reply is read from the error stream and still passed to onSuccess as text,
            // so callers must judge the reply content themselves.
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                Logger.info("checkBill", "响应时间2：" + (System.currentTimeMillis() / 1000 - start) + "秒");
            } else {
                Logger.info("checkBill", "响应时间3(异常)" + (System.currentTimeMillis() / 1000 - start) + "秒");
                inputStream = conn.getErrorStream();
            }
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream, "utf-8");
            bufferedReader = new BufferedReader(
                    inputStreamReader);
            String str;
            StringBuffer strSum = new StringBuffer();
            // readLine drops line breaks, so a multi-line reply is joined into one line.
            while ((str = bufferedReader.readLine()) != null) {
                strSum.append(str);
            }

            String responseMsg = strSum.toString();
            inputStream.close();
            inputStreamReader.close();
            bufferedReader.close();
            conn.disconnect();
            Logger.info("人脸识别上传图片成功", responseMsg);
            callback.onSuccess(responseMsg);
        } catch (Exception e) {

            // Any exception ends here, including one thrown from the listener or from
            // callback.onSuccess. In that case onFailure follows an onSuccess that already ran.
            Logger.error("upload", "人脸识别上传图片异常" + e.getMessage());
            callback.onFailure();
            e.printStackTrace();
        } finally {
            // The finally block closes everything again in case an exception skipped the explicit
            // closes above.
            closeQuietly(bufferedReader);
            closeQuietly(inputStream);
            closeQuietly(input);
            closeQuietly(outStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
