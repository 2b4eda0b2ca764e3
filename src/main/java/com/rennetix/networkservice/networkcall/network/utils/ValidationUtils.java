/*
 * Two boolean precondition checks: one that a request entity exists with a non-empty URL, the
 * other that Android's ConnectivityManager reports a connected active network.
 */
package com.rennetix.networkservice.networkcall.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.rennetix.networkservice.networkcall.entity.RequestDataEntity;

public class ValidationUtils {
    /**
     * False for a null entity; otherwise only the URL decides, and it must be non-null here.
     */
    public static boolean isValidaData(RequestDataEntity requestDataEntity) {
        if (requestDataEntity != null)
            return !requestDataEntity.getUrl().isEmpty();
        return false;
    }

    // True when the context's ConnectivityManager has a connected active network.
    public static boolean isNetworkConnected(Context context) {
        Log.e("context:::", String.valueOf(context));
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which the next line turns into false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
