/*
 * Describes an action by its uri string, which is parsed lazily into a java.net.URI. The scheme
 * tests, host-plus-path, numeric asset id and query parameters all come from that parsed URI. The
 * URI and the decoded query map are each cached on first use, so uri must be set before any
 * accessor runs, and later changes to it are not seen.
 */
package com.galleza.ralmevel.api.entity;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Action {
    public static final String URI_WIDGET = "widget";
    public static final String URI_ASSET = "asset";
    public static final String URI_UI = "ui";
    public static final String ACT_LINK = "link";
    public static final String ACT_NONE = "None";


    public String text;
    public String act;
    public String uri;

    private URI parser = null;
    private Map<String, String> query;

    /**
     * Substring test on the scheme, so a scheme such as "widget+x" also matches; a uri without a
     * scheme throws NullPointerException here and in the other scheme tests.
     */
    public boolean isWidget(){
        URI u = getParser();

        return u.getScheme().contains(URI_WIDGET);
    }

    private URI getParser() {
        if (parser == null) parser = URI.create(uri);
        return parser;
    }
    public Map<String, String> queryParam() {
        if (query == null) query = splitQuery(getParser());

        return query;
    }

    public static final String VIEW_TYPE = "view_type";
    public static final String VIEW_TYPE_ICON = "icon"; //square icon
    public static final String VIEW_TYPE_WIDE = "wide";
    public static final String VIEW_TYPE_TEXT = "text";

    public String view() {
        // Falls back to "icon" both when view_type is absent and when it appears without a value,
        // since splitQuery stores null in that case.
        String r = queryParam().get(VIEW_TYPE);
        if (r == null) r = VIEW_TYPE_ICON;
        return r;
    }

    public static Map<String, String> splitQuery(URI parser) {
        Map<String, String> query_pairs = new LinkedHashMap<>();
        if (parser.getRawQuery() != null) {
            String[] params = parser.getRawQuery().split("&");
            try {
                for (String a_param : params) {
                    int a_eq = a_param.indexOf("=");

                    // Example "a=1&b&=x&c=": a maps to "1", b and c to null, and "=x" stays an
                    // undecoded key with a null value because an '=' at index 0 is not a
                    // separator. A repeated key keeps its first position but takes the last value.
                    String key = (a_eq > 0) ? URLDecoder.decode(a_param.substring(0, a_eq), "UTF-8") : a_param;
                    String val = (a_eq > 0 && a_param.length() > a_eq + 1) ? URLDecoder.decode(a_param.substring(a_eq + 1), "UTF-8") : null;

                    query_pairs.put(key, val);
                }
            } catch (UnsupportedEncodingException e) {
            }
        }

        return query_pairs;
    }

    public String scheme(){
        URI u = getParser();
        return u.getScheme();
    }

    public boolean isAsset(){
        URI u = getParser();

        return u.getScheme().contains(URI_ASSET);
    }

    public String path(){
        return  getParser().getHost() + getParser().getPath();
    }

    public long assetId() {
        long r = 0;
        if (isAsset()) {
            try {
                r = Long.parseLong(getParser().getHost());
            } catch (NumberFormatException e) {
            }
        }

        return r;
    }

    public boolean isUI() {
        URI u = getParser();

        return u.getScheme().contains(URI_UI);
    }

    @Override
    public String toString() {
        return "Action [ text = " + text +
                "; uri = " + uri +
                "; act = " + act + "]";
    }
}
