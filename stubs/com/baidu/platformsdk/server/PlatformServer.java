/*
 * Stand-in for the platform server (not part of this project): a small HTTP server on 127.0.0.1
 * that answers the real-name action from the request it receives. A request with an access token
 * gets the user id that the server gives that token and the name and ID it was sent; one without
 * gets an error code and message. Start it with new PlatformServer(port).start().
 */
package com.baidu.platformsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PlatformServer {
    private final HttpServer server;
    private final Map<String, String> uids = new HashMap<>();

    public PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/realname/auth", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = answer(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    exchange.sendResponseHeaders(400, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject answer(JSONObject request) throws JSONException {
        JSONObject content = request.getJSONObject("Content");
        String token = content.optString("AccessToken");
        JSONObject answer = new JSONObject();
        if (token.isEmpty()) {
            answer.put("ErrorCode", 1001);
            answer.put("ErrorMessage", "AccessToken无效，请重新登录");
            return answer;
        }
        String uid = uids.get(token);
        if (uid == null) {
            uid = String.valueOf(100001 + uids.size());
            uids.put(token, uid);
        }
        answer.put("ErrorCode", 0);
        answer.put("ErrorMessage", "ok");
        answer.put("IsRealNameAuth", "1");
        answer.put("BaiduOauthID", uid);
        answer.put("RealName", content.optString("RealName"));
        answer.put("IdCard", content.optString("IdCard"));
        return answer;
    }
}
