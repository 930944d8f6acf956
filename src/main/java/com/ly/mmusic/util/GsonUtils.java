/*
 * Converts between JSON and the app's objects through one Gson instance shared by every caller;
 * getObjects builds the List element type at run time.
 */
package com.ly.mmusic.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One shared Gson for turning the app's beans into JSON and back.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T getObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> getObjects(String json, Class<T> cls) {
        // The parameterized type tells Gson the element class, since a bare List.class would leave
        // elements as Gson's own maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String createJsonString(Object object) {
        return gson.toJson(object);
    }
}
