/*
 * Callback for a finished call: response text with task id, or error code.
 */
package com.rennetix.networkservice.networkcall.network.listener

import com.rennetix.networkservice.networkcall.entity.ErrorCode

interface NetworkCallResponse {
    fun onSuccess(result: String,taskId:String)
    fun onFailed(errorCode: ErrorCode)
}
