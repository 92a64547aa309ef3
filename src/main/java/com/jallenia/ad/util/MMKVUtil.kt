package com.jallenia.ad.util

import com.tencent.mmkv.MMKV

/** Typed access to the default MMKV store: the type of a value read is the type of its default. */
object MMKVUtil {
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun save(key: String, value: Any) {
        when (value) {
            is String -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    fun get(key: String, default: Any): Any = when (default) {
        is String -> mmkv.decodeString(key, default)
        is Boolean -> mmkv.decodeBool(key, default)
        is Int -> mmkv.decodeInt(key, default)
        is Long -> mmkv.decodeLong(key, default)
        is Float -> mmkv.decodeFloat(key, default)
        else -> mmkv.decodeString(key, default.toString())
    }
}
