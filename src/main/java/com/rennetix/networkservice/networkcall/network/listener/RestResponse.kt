/*
 * Callback for a REST call outcome: nullable body text or error code.
 */
package com.rennetix.networkservice.networkcall.network.listener

import com.rennetix.networkservice.networkcall.entity.ErrorCode

interface RestResponse {
    fun onSuccess(result: String?)
    fun onFailed(errorCode: ErrorCode?)
}
