package unnamed

/** An ad callback for Dart's event channel: the kind of ad, what happened and the caller's adUUID. */
class AdEvent(val type: String, val action: String, val adUUID: String, val extra: HashMap<String, Any>) {
    fun toMap(): HashMap<String, Any> =
        hashMapOf("type" to type, "action" to action, "adUUID" to adUUID, "extra" to extra)
}
