/*
 * Bundles what one network request needs: a URL, a task id, a header map and a request body in one
 * of three forms (map, JSON object or string). The typed constructors each fill one body field
 * directly. The generic constructor keeps the raw body in finalRequest and sorts it into the
 * matching field through setFinalRequestResultData.
 */
package com.rennetix.networkservice.networkcall.entity

import android.util.ArrayMap

import org.json.JSONObject

class RequestDataEntity<T>{

    var url: String = ""
    var taskId: String  = ""
    /**
     * Starts as an empty ArrayMap. Only the generic constructor replaces it, and the header map it
     * is given may be null.
     */
    var map:MutableMap<String, String>? = ArrayMap<String, String>()

    var requestDataMap: Map<String,String>? = null
    var requestDataJsonObject: JSONObject? = null
    var requestDataString: String = ""
    var isResponseRequired: Boolean = false
    var finalRequest: T? = null

    constructor(url: String, taskId: String, isResponseRequired: Boolean, requestDataMap: Map<String, String>) {
        this.url = url
        this.taskId = taskId
        this.isResponseRequired = isResponseRequired
        this.requestDataMap = requestDataMap
    }


    constructor(url: String, taskId: String, isResponseRequired: Boolean, requestDataJsonObject: JSONObject) {
        this.url = url
        this.taskId = taskId
        this.isResponseRequired = isResponseRequired
        this.requestDataJsonObject = requestDataJsonObject
    }

    constructor(url: String, taskId: String, isResponseRequired: Boolean, requestDataString: String) {
        this.url = url
        this.taskId = taskId
        this.isResponseRequired = isResponseRequired
        this.requestDataString = requestDataString
    }


    constructor(url: String, taskId: String, isResponseRequired: Boolean,requestData:T,headerMap:MutableMap<String,String>?) {
        this.map=headerMap
        this.url = url
        this.taskId = taskId
        this.isResponseRequired = isResponseRequired
        finalRequest=requestData

        setFinalRequestResultData()

    }

    // Stores the generic request in the field matching its runtime type
    fun setFinalRequestResultData(): Any {
        // Only the outer type is checked, so map keys and values are not verified to be strings. A
        // value that is neither a Map nor a JSONObject falls to the String cast, which throws for
        // any other type.
        if(finalRequest is Map<*, *>){
            requestDataMap = finalRequest as Map<String,String>
        }else if(finalRequest is JSONObject){
            requestDataJsonObject=  finalRequest as JSONObject
        }else {
            requestDataString = finalRequest as  String
        }
        return Unit
    }
}
