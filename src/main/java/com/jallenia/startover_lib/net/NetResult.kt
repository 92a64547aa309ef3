package com.jallenia.startover_lib.net

/** The server's envelope around every answer. */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T)

/** A call's outcome: the data of a code 200 answer, or why there is none (another code, or no answer). */
sealed class NetResult<out T> {
    class Success<T>(val data: T) : NetResult<T>()
    class Failure(val message: String?) : NetResult<Nothing>()
}

inline fun <T> NetResult<T>.success(block: (T) -> Unit): NetResult<T> {
    if (this is NetResult.Success) block(data)
    return this
}

inline fun <T> NetResult<T>.failedAndError(block: (String?) -> Unit): NetResult<T> {
    if (this is NetResult.Failure) block(message)
    return this
}
