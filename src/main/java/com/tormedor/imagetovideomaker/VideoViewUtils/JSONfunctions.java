/*
 * Fetches a URL and parses the whole response body as one JSON object. Any failure ends as null:
 * network, timeout, bad JSON, or an empty body, where next() throws.
 */
package com.tormedor.imagetovideomaker.VideoViewUtils;

import org.json.JSONObject;

import java.net.URLConnection;
import java.net.URL;
import java.util.Scanner;

public class JSONfunctions {
    /** GETs the URL and parses the body; null when nothing usable came back. */
    public static JSONObject getJSONfromURL(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // stream as one token.
            try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(body.next());
            }
        } catch (Exception e) {
            return null;
        }
    }
}
