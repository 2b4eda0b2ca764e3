package com.rennetix.networkservice.networkcall.network.utils;

import android.content.Context;
import android.util.Log;

import com.rennetix.networkservice.networkcall.entity.RequestDataEntity;

public class ValidationUtils {
    /**
     * False for a null entity or an empty URL; a non-null entity whose URL is null throws
     * NullPointerException.
     */
    public static boolean isValidaData(RequestDataEntity requestDataEntity) {
        if (requestDataEntity != null)
            return !requestDataEntity.getUrl().isEmpty();
        return false;
    }

    // Only logs the context; always reports the device as connected.
    public static boolean isNetworkConnected(Context context) {
        Log.e("context:::", String.valueOf(context));
        return true;
    }
}
