package unnamed

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.jallenia.ad.SQAdManager
import com.jallenia.ad.util.LogUtil
import com.jallenia.ad.util.MMKVUtil
import com.jallenia.startover_lib.OaidHelper
import com.jallenia.startover_lib.net.failedAndError
import com.jallenia.startover_lib.net.success
import com.jallenia.startover_lib.repository.ReportRepository
import com.didichuxing.doraemonkit.util.NetworkUtils
import com.google.gson.Gson
import com.hncj.android.sysinfo.CpuDataNativeProvider
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.listener.OnGetOaidListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class AdHelper(private val context: Context) {
    
    private val tag = "AdHelperTag"
    private var connectTimer: Timer? = null
    private var switchTimer: Timer? = null
    var hasGetAppConfig = false
    @Volatile var isGetSwitchOk = false
    
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val lifecycleScope: LifecycleCoroutineScope by lazy { ProcessLifecycleOwner.get().lifecycleScope }

    /**
     * 初始化OAID安全模块
     */
    fun initOaidSecurity() {
        SdkNative.init()
        System.loadLibrary("msaoaidsec")
    }

    /**
     * 初始化AdSdk
     */
    fun initAdSdk(application: Application, adInitListener: AdInitListener) {
        val config = AdConfigManager.get().build(application)
        SQAdManager.init(application, config)
        adInitListener.onAdInit()
        SdkNative.markReady()
    }

    /**
     * 初始化Umeng
     */
    fun initUmeng(application: Application, adInitListener: AdInitListener) {
        LogUtil.d(tag, "初始化um")
        UmengHelper.init(application)
        adInitListener.onUmengInit()
    }

    /**
     * 判断渠道
     */
    fun isSpecialChannel(): Boolean {
        return AdConfigManager.get().channel == "004"
    }

    /**
     * 是否上报了设备信息
     */
    fun isSysInfoReported(): Boolean {
        return MMKVUtil.get("sysinfoRepoted", false) as Boolean
    }

    /**
     * 获取广告开关
     */
    suspend fun getAdSwitchV5(oaid: String?) {
        val params = HashMap<String, String>()
        params["oaid"] = oaid ?: ""
        params["businessId"] = SdkNative.getBusinessId()
        params["cpuName"] = CpuDataNativeProvider.a.getCpuName()
        params["isRooted"] = DeviceInfo.isRooted().toText()
        val batteryInfo = BatteryInfo.from(context)
        params["isCharging"] = batteryInfo.isCharging().toText()
        params["chargingType"] = batteryInfo.chargingType().toString()
        params["adbEnabled"] = DeviceInfo.isAdbEnabled(context).toText()
        params["hasSimCard"] = DeviceInfo.hasSimCard(context).toText()
        params["hasVpn"] = DeviceInfo.hasVpn(context).toText()
        params["hasProxy"] = DeviceInfo.hasProxy(context).toText()
        
        ReportRepository.getAdSwitchV5(params)
            .success {
                MMKVUtil.save("businessId", "${it.businessId}")
                MMKVUtil.save("blackType", "${it.blackType}")
                MMKVUtil.save("isBlack", "${it.isBlack}")
                MMKVUtil.save("compliantAdInit", "${it.compliantAdInit}")
                MMKVUtil.save("isCompliant", "${it.isCompliant}")
                isGetSwitchOk = true
            }
            .failedAndError {
                MMKVUtil.save("businessId", "")
                MMKVUtil.save("blackType", "0")
                MMKVUtil.save("isBlack", "0")
                MMKVUtil.save("compliantAdInit", "1")
                MMKVUtil.save("isCompliant", "0")
                isGetSwitchOk = true
            }
    }

    /**
     * 获取应用配置
     */
    fun getAppConfig(oaid: String?) {
        if (hasGetAppConfig) {
            return
        }
        hasGetAppConfig = true
        
        lifecycleScope.launch {
            val params = HashMap<String, String>()
            params["oaid"] = oaid ?: ""
            params["businessId"] = SdkNative.getBusinessId()
            params["cpuName"] = CpuDataNativeProvider.a.getCpuName()
            params["isRooted"] = DeviceInfo.isRooted().toText()
            val batteryInfo = BatteryInfo.from(context)
            params["isCharging"] = batteryInfo.isCharging().toText()
            params["chargingType"] = batteryInfo.chargingType().toString()
            params["adbEnabled"] = DeviceInfo.isAdbEnabled(context).toText()
            params["hasSimCard"] = DeviceInfo.hasSimCard(context).toText()
            params["hasVpn"] = DeviceInfo.hasVpn(context).toText()
            params["hasProxy"] = DeviceInfo.hasProxy(context).toText()
            
            ReportRepository.getAdSwitchV4(params)
                .success {
                    MMKVUtil.save("businessId", "${it.businessId}")
                    MMKVUtil.save("blackType", "${it.blackType}")
                    MMKVUtil.save("isBlack", "${it.isBlack}")
                    MMKVUtil.save("compliantAdInit", "${it.compliantAdInit}")
                    MMKVUtil.save("isCompliant", "${it.isCompliant}")
                    isGetSwitchOk = true
                }
                .failedAndError {
                    MMKVUtil.save("businessId", "")
                    MMKVUtil.save("blackType", "0")
                    MMKVUtil.save("isBlack", "0")
                    MMKVUtil.save("compliantAdInit", "1")
                    MMKVUtil.save("isCompliant", "0")
                    isGetSwitchOk = true
                }
        }
    }

    /**
     * 用OAID SDK获取OAID
     */
    suspend fun fetchOaidSdk(context: Context, accessPem: String): String? {
        return suspendCoroutine { continuation ->
            val startTime = System.currentTimeMillis()
            val oaid = MMKVUtil.get("appOaid", "") as String
            if (oaid.isEmpty()) {
                LogUtil.d(tag, "不存在oaid:通过OAID SDK开始获取")
                OaidHelper { nativeOaid ->
                    if (!nativeOaid.isNullOrEmpty()) {
                        val costTime = System.currentTimeMillis() - startTime
                        LogUtil.i("xcy-oaid:" + nativeOaid + " ，时长： " + costTime + " ms.")
                        MMKVUtil.save("appOaid", nativeOaid)
                    }
                    continuation.resume(nativeOaid)
                }.getDeviceIds(context, accessPem)
            } else {
                LogUtil.d(tag, "存在oaid")
                continuation.resume(oaid)
            }
        }
    }

    /**
     * 用Umeng SDK获取OAID
     */
    suspend fun fetchOaidUmeng(context: Context): String? {
        return suspendCoroutine { continuation ->
            val startTime = System.currentTimeMillis()
            val oaid = MMKVUtil.get("appOaid", "") as String
            if (oaid.isEmpty()) {
                LogUtil.d(tag, "不存在oaid:通过友盟SDK开始获取")
                UMConfigure.getOaid(context, OnGetOaidListener { umengOaid ->
                    if (!umengOaid.isNullOrEmpty()) {
                        val costTime = System.currentTimeMillis() - startTime
                        LogUtil.i("xcy-oaid:" + umengOaid + " ，时长： " + costTime + " ms.")
                        MMKVUtil.save("appOaid", umengOaid)
                    }
                    continuation.resume(umengOaid)
                })
            } else {
                LogUtil.d(tag, "存在oaid")
                continuation.resume(oaid)
            }
        }
    }

    /**
     * 获取ServiceBlackId
     */
    fun getServiceBlackId(application: Application, oaid: String) {
        lifecycleScope.launch {
            val businessId = MMKVUtil.get("businessId", "") as String
            val params = HashMap<String, Any>()
            params["oaid"] = oaid
            params["businessId"] = businessId
            val blackType = MMKVUtil.get("blackType", "") as? String ?: ""
            val isBlack = MMKVUtil.get("isBlack", "") as? String ?: ""
            if (blackType.isNotEmpty()) {
                params["blackType"] = blackType
            }
            if (isBlack.isNotEmpty()) {
                params["isBlack"] = isBlack
            }
            LogUtil.d(tag, "获取BlackId")
            ReportRepository.getBlackId(params)
                .success {
                    MMKVUtil.save("isBlack", "${it.isBlack}")
                    LogUtil.d(tag, "获取BlackId成功：" + Gson().toJson(it))
                    SQAdManager.updateAdConfig(AdConfigManager.get().build(application))
                }
                .failedAndError {
                    LogUtil.d(tag, "获取BlackId失败")
                    SQAdManager.updateAdConfig(AdConfigManager.get().build(application))
                }
        }
    }

    /**
     * 上报设备信息
     */
    fun reportSysInfo(oaid: String) {
        if (isSysInfoReported()){
            return
        }
        lifecycleScope.launch {
            val paramsSysInfo = HashMap<String, String>()
            paramsSysInfo["oaid"] = oaid
            paramsSysInfo["cpuName"] = CpuDataNativeProvider.a.getCpuName()
            paramsSysInfo["isRooted"] = DeviceInfo.isRooted().toText()
            val batteryInfo = BatteryInfo.from(context)
            paramsSysInfo["isCharging"] = batteryInfo.isCharging().toText()
            paramsSysInfo["chargingType"] = batteryInfo.chargingType().toString()
            paramsSysInfo["adbEnabled"] = DeviceInfo.isAdbEnabled(context).toText()
            paramsSysInfo["hasSimCard"] = DeviceInfo.hasSimCard(context).toText()
            paramsSysInfo["hasVpn"] = DeviceInfo.hasVpn(context).toText()
            paramsSysInfo["hasProxy"] = DeviceInfo.hasProxy(context).toText()
            
            LogUtil.d(tag, "上报设备信息。")
            ReportRepository.reportSysInfo(paramsSysInfo)
                .success {
                    LogUtil.d(tag, "上报设备信息成功！")
                    markSysInfoReported()
                }
        }
    }

    /**
     * 标记已上报
     */
    fun markSysInfoReported() {
        MMKVUtil.save("sysinfoRepoted", true)
    }

    /**
     * 启动AdConfig
     */
    fun startAdConfig(application: Application, accessPem: String, adInitListener: AdInitListener) {
        if (isSpecialChannel()) {
            // 走友盟
            lifecycleScope.launch(Dispatchers.IO) {
                val oaid = fetchOaidUmeng(application)
                if (!oaid.isNullOrEmpty()) {
                    reportSysInfo(oaid)
                }
                getAdSwitchV5(oaid)
                // 等待广告开关
                waitForSwitchReady(application, accessPem,adInitListener)
            }
        } else {
            // 使用本地缓存的oaid
            getAppConfig(SdkNative.getCachedOaid())
            // 等待广告开关
            waitForSwitchReady(application, accessPem,adInitListener)
        }
    }

    /**
     * 判断是否同意隐私政策
     */
    fun checkConsent(app: Application, accessPem: String, adListener: AdInitListener) {
        val isAgree = AdConfigManager.get().isAgree()
        val isCompliant = MMKVUtil.get("isCompliant", "0")
        if (isAgree) {
            LogUtil.d(tag, "isAgree:true")
            mainHandler.postDelayed({ initSdks(app, accessPem,adListener) }, 0)
        } else {
            // 区分圈内圈外用户
            LogUtil.d(tag, "isAgree:false")
            if (isCompliant == "1") {
                LogUtil.d(tag, "**内，showYinSi")
                adListener.onShowPrivacy()
            } else {
                LogUtil.d(tag, "**外，初始化")
                mainHandler.postDelayed({ initSdks(app, accessPem,adListener) }, 0)
            }
        }
    }

    /**
     * 获取OAID
     */
    fun fetchOaid(application: Application, accessPem: String) {
        // 获取全局oaid
        val oaid = MMKVUtil.get("appOaid", "") as String
        if (!TextUtils.isEmpty(oaid)) {
            // 有oaid上报
            LogUtil.d(tag, "存在oaid:上报")
            SQAdManager.onOAIDReady(oaid)
        } else {
            // 没有oaid，开始获取
            LogUtil.d(tag, "不存在oaid:开始通过友盟获取")
            UMConfigure.getOaid(application) { umengOaid ->
                if (umengOaid.isNullOrEmpty()) {
                    LogUtil.d(tag, "通过友盟获取OAID失败, 使用OAID SDK获取。")
                    val helper = OaidHelper { nativeOaid ->
                        if (!nativeOaid.isNullOrEmpty()) {
                            LogUtil.d(tag, "通过OAID SDK获取OAID成功, oaid $nativeOaid")
                            MMKVUtil.save("appOaid", nativeOaid)
                            SQAdManager.onOAIDReady(nativeOaid)
                            reportSysInfo(nativeOaid)
                            getServiceBlackId(application, nativeOaid)
                        } else {
                            LogUtil.d(tag, "通过OAID SDK获取OAID失败。")
                        }
                    }
                    helper.getDeviceIds(context, accessPem)
                } else {
                    LogUtil.d(tag, "通过友盟获取OAID成功, oaid $umengOaid")
                    LogUtil.i("xcy-oaid: $umengOaid")
                    MMKVUtil.save("appOaid", umengOaid)
                    SQAdManager.onOAIDReady(umengOaid)
                    reportSysInfo(umengOaid)
                    getServiceBlackId(application, umengOaid)
                }
            }
        }
    }

    /**
     * 等待广告开关准备好
     */
    fun waitForSwitchReady(app: Application, accessPem: String, adListener: AdInitListener) {
        switchTimer = Timer()
        val switchTimerTask = object : TimerTask() {
            override fun run() {
                if (isGetSwitchOk) {
                    cancel()
                    switchTimer?.cancel()
                    mainHandler.post { checkConsent(app, accessPem,adListener) }
                }
            }
        }
        switchTimer?.schedule(switchTimerTask, 0, 100)
    }

    /**
     * 初始化
     */
    fun init(app: Application, accessPem: String, adListener: AdInitListener) {
        initSdks(app, accessPem, adListener)
    }

    /**
     * 初始化SDKs
     */
    fun initSdks(application: Application, accessPem: String, adInitListener: AdInitListener) {
        // 广告初始化
        initAdSdk(application, adInitListener)
        // 初始化Umeng
        initUmeng(application, adInitListener)
        // 非特殊渠道，获取oaid
        if (!isSpecialChannel()) {
            fetchOaid(application, accessPem)
        } else {
            // 特殊渠道，获取本地oaid上报sdk
            val oaid = SdkNative.getCachedOaid()
            if (oaid.isNotEmpty()) {
                SQAdManager.onOAIDReady(oaid)
                reportSysInfo(oaid)
            }
        }
        adInitListener.onInitDone()
    }

    /**
     * 网络连接后启动广告配置
     */
    fun initWhenConnected(app: Application, accessPem: String, adListener: AdInitListener) {
        hasGetAppConfig = false
        isGetSwitchOk = false
        var isConnected = NetworkUtils.isConnected()
        
        if (!isConnected) {
            connectTimer = Timer()
            val connectTimerTask = object : TimerTask() {
                override fun run() {
                    isConnected = NetworkUtils.isConnected()
                    if (isConnected) {
                        cancel()
                        connectTimer?.cancel()
                        mainHandler.postDelayed({ 
                            startAdConfig(app, accessPem,adListener) 
                        }, 0)
                    }
                }
            }
            connectTimer?.schedule(connectTimerTask, 0, 100)
        } else {
            mainHandler.postDelayed({ 
                startAdConfig(app, accessPem,adListener) 
            }, 0)
        }
    }

    /**
     * 取消定时器
     */
    fun cancelTimers() {
        mainHandler.removeCallbacksAndMessages(null)
        connectTimer?.cancel()
        switchTimer?.cancel()
    }
}
