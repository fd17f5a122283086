/*
 * Stand-in for the mediation server (an ad service's server, not rebuilt here). This is not the
 * real server: it is a small local HTTP server for the tests and the README example.
 */
package com.peltabex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every POST on 127.0.0.1 with one XML document chosen by the actions the request
 * carries: session.xml for a session start (action 1), ads.xml for an ad body request
 * (action 3), {@code <xml/>} otherwise. The token {@code $BASE} in an answer is replaced with
 * {@link #getBaseUrl()}. Keeps the decoded request bodies it got, in order.
 */
public class MediationServer {

    private static final Pattern ACTION = Pattern.compile("\"action\"\\s*:\\s*\"(\\d+)\"");

    private final List<String> mRequests = new CopyOnWriteArrayList<String>();
    private final Map<String, String> mAnswers = new ConcurrentHashMap<String, String>();
    private HttpServer mServer;

    public MediationServer() {
    }

    /** Binds to a free port on 127.0.0.1 and starts answering. */
    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    /** "http://127.0.0.1:PORT"; valid once started. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The URL-decoded request bodies received so far, in order. */
    public List<String> getRequests() {
        return List.copyOf(mRequests);
    }

    /** Replaces the text of the answer file "session.xml" or "ads.xml" for this server. */
    public void setAnswer(String name, String xml) {
        mAnswers.put(name, xml);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String xml = "<xml/>";
            if ("POST".equals(exchange.getRequestMethod())) {
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                            StandardCharsets.UTF_8);
                }
                mRequests.add(body);
                xml = answerFor(body);
            }
            byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private String answerFor(String body) throws IOException {
        boolean sessionStart = false;
        boolean adBodies = false;
        Matcher matcher = ACTION.matcher(body);
        while (matcher.find()) {
            sessionStart |= matcher.group(1).equals("1");
            adBodies |= matcher.group(1).equals("3");
        }
        if (sessionStart) {
            return file("session.xml");
        }
        return adBodies ? file("ads.xml") : "<xml/>";
    }

    private String file(String name) throws IOException {
        String xml = mAnswers.get(name);
        if (xml == null) {
            try (InputStream in = MediationServer.class.getResourceAsStream(name)) {
                xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return xml.replace("$BASE", getBaseUrl());
    }
}
