// Stand-in for the system-info library's CPU data provider: reads the CPU's name from /proc/cpuinfo.
package com.hncj.android.sysinfo

import java.io.File

class CpuDataNativeProvider {
    fun getCpuName(): String = runCatching {
        File("/proc/cpuinfo").readLines().map { it.split(':', limit = 2) }
            .firstOrNull { it.size == 2 && it[0].trim() in listOf("Hardware", "model name", "Processor") }?.get(1)?.trim()
    }.getOrNull() ?: ""

    companion object {
        @JvmField
        val a = CpuDataNativeProvider()
    }
}
