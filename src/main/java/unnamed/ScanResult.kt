package unnamed

enum class ScanResultType { GEO }

/** A decoded scan result of some type, with a human-readable description. */
abstract class ScanResult(val type: ScanResultType) {
    abstract fun describe(): String
}
