package unnamed

/** What AdHelper reports while it starts the SDKs. */
interface AdInitListener {
    fun onAdInit()
    fun onUmengInit()
    fun onShowPrivacy()
    fun onInitDone()
}

/** The plugin's view of the start-up: onStartover when the start-up is done. */
interface StartoverListener {
    fun onAdInit()
    fun onUmengInit()
    fun onShowPrivacy()
    fun onStartover()
}
