/*
 * Converts RequestDataEntity to and from JSON with Gson, making a new Gson on each call, and
 * generates random UUID strings for task ids.
 */
package com.rennetix.networkservice.networkcall.network.utils;

import com.google.gson.Gson;
import com.rennetix.networkservice.networkcall.entity.RequestDataEntity;

import java.util.UUID;

public class ConversionUtils {
    public static String serializeToJson(RequestDataEntity requestDataEntity) {
        Gson gson = new Gson();
        return gson.toJson(requestDataEntity);
    }


    public static RequestDataEntity deserializeFromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, RequestDataEntity.class);
    }

    public static String getRandomTaskId() {
        // Random UUID in its 36-character hyphenated text form.
        return UUID.randomUUID().toString();
    }
}
