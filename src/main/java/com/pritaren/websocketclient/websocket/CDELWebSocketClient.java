/*
 * A WebSocket client that sends every text frame compressed with LZString's UTF-16 form and
 * decompresses every incoming frame. Each incoming frame is parsed as a JSON array of command
 * objects, and each object goes to a WebSocketHandler callback chosen by its "cmd" field. Callers
 * build it with a handler and call start() to open the connection. After the handler's onConnected
 * fires, they can call login, sendMsg or sendGroupMsg. Connection events (open, close, error) are
 * passed straight to the same handler, so it must be non-null before the socket opens.
 */
package com.pritaren.websocketclient.websocket;

import com.pritaren.websocketclient.util.BeanUtil;
import com.pritaren.websocketclient.util.LZString;
import com.pritaren.websocketclient.util.ObjUtil;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginReq;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;
import com.pritaren.websocketclient.websocket.exception.WebSocketException;
import com.pritaren.websocketclient.websocket.interfaces.WebSocketHandler;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDELWebSocketClient extends WebSocketClient {
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";

    private WebSocketHandler handler;
    private GroupMsg groupMsg = new GroupMsg();
    private LoginReq loginReq;

    public CDELWebSocketClient(WebSocketHandler handler, String host, int port, boolean isEncryption) throws URISyntaxException {
        super(getURI(host, port, isEncryption));
        this.handler = handler;
    }

    public CDELWebSocketClient(URI serverUri, WebSocketHandler handler) {
        super(serverUri);
        this.handler = handler;
    }

    private static URI getURI(String host, int port, boolean isEncryption) throws URISyntaxException {
        StringBuffer sbf = new StringBuffer();
        if (isEncryption) {
            sbf.append("wss://");
        } else {
            sbf.append("ws://");
        }
        StringBuffer stringBuffer = sbf.append(host).append(":").append(port);
        return new URI(stringBuffer.toString());
    }

    /**
     * Still connects, but without the handler check that start() performs, which is why callers
     * are steered to start().
     */
    @Override
    @Deprecated
    public void connect() {
        super.connect();
    }

    /**
     * Rejects a null request or a missing handler, keeps the request, and sends its toString()
     * text, which send(String) compresses.
     */
    public void login(LoginReq loginReq) throws WebSocketException {
        if (loginReq == null)
            throw new WebSocketException("LoginReq is null!");
        if (handler == null)
            throw new WebSocketException("WebSocketHandler is null!");
        this.loginReq = loginReq;
        send(loginReq.toString());
    }

    /**
     * Opens the connection without waiting for it; success or failure is reported later through
     * onOpen, onError or onClose.
     */
    public void start() throws WebSocketException {
        if (handler == null)
            throw new WebSocketException("WebSocketHandler is null!");
        super.connect();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        handler.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        // Connection-level errors have no frame attached, so the message argument is null here.
        handler.onError(ex, null);
    }

    @Override
    public void onMessage(String message) {
        try {
            // Incoming frames must be in the same compressed form that send(String) produces. If
            // decompression throws, message still holds the raw frame when it is passed to
            // onError.
            message = LZString.decompressFromUTF16(message);
            System.out.println(message);

            // A JSON array of objects is expected. A missing "cmd" makes getString throw, which
            // ends the loop, so objects before it have already been dispatched and later ones are
            // dropped.
            JSONArray array = new JSONArray(message);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String cmd = jsonObject.getString("cmd");
                // Objects with a blank command are skipped without any callback.
                if (!ObjUtil.isStrBlank(cmd))
                    switch (cmd) {
                        case LOGIN:
                            LoginResp loginResp = BeanUtil.transMap2Bean2(jsonObject.toString(), LoginResp.class);
                            handler.onLogin(loginResp);
                            break;
                        case LOGOUT:
                            LogoutNotice logoutNotice = BeanUtil.transMap2Bean2(jsonObject.toString(), LogoutNotice.class);
                            handler.onLogout(logoutNotice);
                            break;
                        // Every other command, including "chat", is mapped to GroupMsg.
                        default:
                            GroupMsg msg = BeanUtil.transMap2Bean2(jsonObject.toString(), GroupMsg.class);
                            handler.onMsg(msg);
                    }
            }
        } catch (StringIndexOutOfBoundsException e) {
            handler.onError(e, message);
        } catch (Exception ex) {
            handler.onError(ex, message);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        handler.onConnected();
    }

    /**
     * Binary frames go out as given, with no compression.
     */
    @Override
    public void send(byte[] data) {
        super.send(data);
    }

    @Override
    public void send(String text) {
        // Every text frame is compressed, including login requests and sendMsg output, so the
        // server must decompress it.
        super.send(LZString.compressToUTF16(text));
    }

    public void sendGroupMsg(JSONObject content) {
        if (content != null)
            sendMsg("chat", content);
    }

    /**
     * The envelope is {"cmd": cmd, "content": "<content as a string>"}, so content is nested as a
     * string rather than as an object. A null content sends nothing, and a JSONException is
     * swallowed without sending.
     */
    public void sendMsg(String cmd, JSONObject content) {
        if (content != null)
            try {
                JSONObject json = new JSONObject();
                json.put("cmd", cmd);
                json.put("content", content.toString());
                send(json.toString());
            } catch (JSONException e) {
            }
    }

    public WebSocketHandler getHandler() {
        return handler;
    }
}
