/*
 * Holds the host app's config provider and its Application for the start-up code.
 * AdSdkInitializer.init must run before AdConfigManager.get(), because the !! there throws
 * NullPointerException while the provider is null. ApplicationInitializer.init must run before
 * application is read, because a lateinit read before that throws.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.didichuxing.doraemonkit.util.Utils
import com.jallenia.ad.config.AdConfig

/** What the host app hands the start-up: its ad config and its settings. */
interface AdSdkConfigProvider {
    fun getAdConfig(context: Context): AdConfig
    fun isAgreed(): Boolean
    fun getUmKey(): String
    fun getProjectId(): String
    fun getClient(): String
    fun getRealChannel(): String
    fun getChannel(): String
    fun getVersion(): String
}

object AdSdkInitializer {
    var provider: AdSdkConfigProvider? = null

    fun init(application: Application, provider: AdSdkConfigProvider) {
        this.provider = provider
    }
}

/** Reads the provider installed by AdSdkInitializer. */
class AdConfigManager private constructor(private val provider: AdSdkConfigProvider) {
    /**
     * These getters ask the provider on each read and keep nothing, so a change in the provider's
     * answers shows up on the next read.
     */
    val channel: String get() = provider.getChannel()
    val umKey: String get() = provider.getUmKey()

    fun isAgree(): Boolean = provider.isAgreed()

    fun build(application: Application): AdConfig = provider.getAdConfig(application)

    companion object {
        @JvmStatic
        fun get(): AdConfigManager = AdConfigManager(AdSdkInitializer.provider!!)
    }
}

object ApplicationInitializer {
    lateinit var application: Application

    @JvmStatic
    fun init(application: Application) {
        this.application = application
        Utils.init(application)
    }
}
