// Stand-in for the start-up switch server's routes: the ad switch (V4, V5), the black list check
// and the device report. The switch is worked out from the device facts sent and from the OAIDs
// that a test or example puts on the black list.
package stubs.server

import java.util.concurrent.ConcurrentHashMap

class StartoverRoutes(server: StubServer) {
    val blackOaids: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** The last device report received for each OAID. */
    val reports = ConcurrentHashMap<String, Map<String, String>>()
    private val businessIds = ConcurrentHashMap<String, String>()

    init {
        server.json("/adSwitchV4") { adSwitch(it) }
        server.json("/adSwitchV5") { adSwitch(it) }
        server.json("/blackId") { mapOf("isBlack" to if (it["isBlack"] == "1" || it["oaid"] in blackOaids) 1 else 0) }
        server.json("/reportSysInfo") { reports[it["oaid"].orEmpty()] = it; mapOf("reports" to reports.size) }
    }

    /** Blocked: a listed OAID (type 1) or a rooted, VPN or proxy device (type 2). Compliant (a
     * tester's device): debugging on or no SIM card; those get the privacy screen and a checked ad start. */
    private fun adSwitch(p: Map<String, String>): Map<String, Any> {
        val oaid = p["oaid"].orEmpty()
        val blackType = when {
            oaid.isNotEmpty() && oaid in blackOaids -> 1
            listOf("isRooted", "hasVpn", "hasProxy").any { p[it] == "1" } -> 2
            else -> 0
        }
        val compliant = if (p["adbEnabled"] == "1" || p["hasSimCard"] == "0") 1 else 0
        val businessId = p["businessId"].takeUnless { it.isNullOrEmpty() } ?: businessIds.getOrPut(oaid) { "B${100 + businessIds.size}" }
        return mapOf("businessId" to businessId, "blackType" to blackType, "isBlack" to if (blackType > 0) 1 else 0,
            "compliantAdInit" to compliant, "isCompliant" to compliant)
    }
}
