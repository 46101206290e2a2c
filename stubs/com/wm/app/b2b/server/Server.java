// Stands in for the host server itself: serves GET and POST /rest/<folder path> on 127.0.0.1 by calling <folder>._get or ._post.
package com.wm.app.b2b.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wm.data.IData;
import com.wm.net.HttpInputStream;

import org.json.simple.JSONValue;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Maps a request such as POST /rest/a/b to the public static method _post(IData) of class a.b.
 * Before the call it fills the pipeline with the decoded query parameters, adds the POST body as
 * contentStream, and sets the thread's user. The filled pipeline comes back as JSON with status
 * 200. An exception thrown by the service gives 500 with its text, and a class or method that is
 * not found gives 404.
 */
public class Server {

    /** The port is the one optional argument, 5555 by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rest/", Server::serve);
        server.start();
        System.err.println("serving http://127.0.0.1:" + port + "/rest/");
    }

    static void serve(HttpExchange exchange) throws IOException {
        String folder = exchange.getRequestURI().getPath().substring("/rest/".length()).replace('/', '.');
        String method = "_" + exchange.getRequestMethod().toLowerCase(Locale.ROOT);
        IData pipeline = new IData();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            for (String parameter : query.split("&")) {
                String[] pair = parameter.split("=", 2);
                pipeline.put(URLDecoder.decode(pair[0], UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], UTF_8) : "");
            }
        if (method.equals("_post"))
            pipeline.put("contentStream", new HttpInputStream(exchange.getRequestBody()));
        // Sign-in is not rebuilt: the user is the one a Basic Authorization header names, with no password checked.
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Service.setUser(authorization != null && authorization.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(authorization.substring(6)), UTF_8).split(":", 2)[0] : "Default");
        int status = 200;
        String answer;
        try {
            Class.forName(folder).getMethod(method, IData.class).invoke(null, pipeline);
            answer = JSONValue.toJSONString(json(pipeline));
        } catch (InvocationTargetException e) {
            status = 500;
            answer = e.getCause().toString();
        } catch (ReflectiveOperationException e) {
            status = 404;
            answer = "no resource " + folder + "." + method;
        }
        byte[] body = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Records as objects, arrays and lists as arrays, other values as JSON values or their text. */
    static Object json(Object value) {
        if (value instanceof Map) {
            Map<String, Object> object = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, field) -> object.put(String.valueOf(key), json(field)));
            return object;
        }
        if (value instanceof Object[])
            value = Arrays.asList((Object[]) value);
        if (value instanceof List) {
            List<Object> array = new ArrayList<>();
            for (Object item : (List<?>) value)
                array.add(json(item));
            return array;
        }
        return value == null || value instanceof Number || value instanceof Boolean || value instanceof String ? value : value.toString();
    }
}
