// Stand-in for MMKV's log level enum (com.tencent.mmkv): the real library's native part is built
// for devices and cannot load here.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
