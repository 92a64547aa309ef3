/*
 * Shows one local splash ad: a counter-gated request for an ad bean, three image downloads through
 * Glide, then rendering into the host container on the main thread. startSplash runs the request
 * and the downloads in the activity's lifecycleScope and hands the results to renderAd. renderAd
 * wires tap, shake, skip and a five-second countdown around a single local isJump flag. Once any
 * of these paths has ended the splash, that flag keeps the countdown from ending it again and the
 * shake listener from jumping again. The countdown's job completion also removes the sensor
 * listener, so it never outlives the lifecycleScope.
 */
package com.jallenia.ad.splash

import android.content.Context
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jallenia.ad.R
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.LocalAdType
import com.jallenia.ad.localfeed.JumpHelper
import com.jallenia.ad.net.SplashBean
import com.jallenia.ad.util.AdReportUtil
import com.jallenia.ad.util.LogUtil
import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.atan2
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Holds a process-wide request counter that is increased on every startSplash call, whether or not
 * an ad is then loaded.
 */
object LocalSplashManager {

    // 全局计数器
    private val splashAdCount = AtomicInteger(0)

    /**
     * Returns null for a null url, a failed load or a request cleared before it answered. Only the
     * first answer resumes the coroutine; a later clear of a finished request is ignored.
     */
    suspend fun downloadImage(context: Context, url: String?): File? {
        // A null url skips Glide entirely, and renderAd then receives a null file for that slot.
        if (url == null) return null
        return suspendCoroutine { continuation ->
            var resumed = false
            // Resuming a continuation twice throws IllegalStateException, so every callback goes
            // through this flag.
            fun answer(file: File?) {
                if (!resumed) continuation.resume(file)
                resumed = true
            }
            // asFile asks Glide for the downloaded source as a file on disk rather than a decoded
            // image. If no callback ever fires, the caller stays suspended.
            Glide.with(context).asFile().load(url).into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // 将文件对象返回给协程
                    answer(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) = answer(null)

                override fun onLoadCleared(placeholder: Drawable?) {
                    // 请求被清除时返回空
                    answer(null)
                }
            })

        }
    }

    /**
     * atan2 gives the angle of the (x, y) vector from -180 to 180 degrees. For example, x=0, y=9.8
     * yields 90, and x=-1, y=0 yields 180.
     */
    fun getRotationAngle(x: Float, y: Float): Float {
        // 计算旋转角度
        return Math.toDegrees(atan2(y.toDouble(), x.toDouble())).toFloat()
    }


    /**
     * A context that is not a FragmentActivity always counts as not finishing.
     */
    private fun isOnDestroy(view: View): Boolean {
        if (view.context is FragmentActivity) {
            val activity = view.context as FragmentActivity
            if (activity.isFinishing) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * 将广告渲染到开屏容器
     */
    fun renderAd(
        bean: SplashBean,
        imageFile1: File?,
        imageFile2: File?,
        imageFile3: File?,
        activity: FragmentActivity,
        adContainer: ViewGroup,
        onShow: () -> Unit = {},
        onSplashAdFinished: (() -> Unit)?
    ) {
        // 是否跳转标记
        var isJump = false

        // 添加布局
        val adView = LayoutInflater.from(activity)
            .inflate(
                R.layout.layout_local_splash,
                adContainer,
                false
            )

        // 图片
        val iv1: ImageView = adView.findViewById(R.id.iv1)
        val iv2: ImageView = adView.findViewById(R.id.iv2)
        val iv3: ImageView = adView.findViewById(R.id.iv3)
        // 文字
        val tvSkip: View = adView.findViewById(R.id.tv_skip)

        // 加载图片
        bean.img1_url?.apply {
            // The gif check is a substring match on the url, so "a.gif?v=1" also matches. For iv1
            // a gif loads straight from the url, while iv2 and iv3 load the downloaded file in
            // both cases.
            if (this.contains(".gif")) {
                Glide.with(iv1)
                    .asGif()
                    .load(this)
                    .into(iv1)
            } else {
                // A null imageFile1 here comes from a failed or cleared download.
                Glide.with(iv1)
                    .load(imageFile1)
                    .into(iv1)
            }
        }

        bean.img2_url?.apply {
            if (this.contains(".gif")) {
                Glide.with(iv2)
                    .asGif()
                    .load(imageFile2)
                    .fitCenter()
                    .into(iv2)
            } else {
                Glide.with(iv2)
                    .load(imageFile2)
                    .fitCenter()
                    .into(iv2)
            }
            // Setting isJump before jumping stops the shake listener from jumping a second time
            // and the countdown from calling onSplashAdFinished again.
            iv2.setOnClickListener {
                isJump = true
                onSplashAdFinished?.invoke()
                // A missing jump_type or jump_url is passed as an empty string.
                JumpHelper.jump(adView.context, bean.jump_type ?: "", bean.jump_url ?: "")
            }
        }
        bean.img3_url?.apply {
            if (this.contains(".gif")) {
                Glide.with(iv3)
                    .asGif()
                    .load(imageFile3)
                    .fitCenter()
                    .into(iv3)
            } else {
                Glide.with(iv3)
                    .load(imageFile3)
                    .fitCenter()
                    .into(iv3)
            }
            iv3.setOnClickListener {
                isJump = true
                onSplashAdFinished?.invoke()
                JumpHelper.jump(adView.context, bean.jump_type ?: "", bean.jump_url ?: "")
            }
        }

        // 获取SensorManager实例
        val sensorManager =
            adView.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Makes one sustained shake trigger only once. It resets only when a reading falls back
        // under either threshold.
        var isShaking = false

        val sensorEventListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                // A click already ended the ad: stop listening rather than end it and jump again.
                if (isJump) {
                    sensorManager.unregisterListener(this)
                    return
                }
                // The event is asserted non-null. The three values are the accelerometer axes in
                // m/s² with gravity included, so a phone lying still reads a magnitude of about
                // 9.8.
                val x = event!!.values[0]
                val y = event.values[1]
                val z = event.values[2]

                // 计算加速度的强度
                val acceleration = sqrt((x * x + y * y + z * z).toDouble())
                LogUtil.d("zfj", "acceleration:$acceleration")

                // 计算旋转角度
                val angle = getRotationAngle(x, y)
                // Both tests must pass. For example, x=3, y=15, z=4 gives a magnitude of
                // sqrt(250), about 15.8, and an angle of atan2(15, 3), about 78.7 degrees. With
                // trigger 15 and angle 60, that reading ends the splash and jumps.
                if (acceleration > bean.trigger && kotlin.math.abs(angle) > bean.angle) {
                    if (!isShaking) {
                        isShaking = true
                        isJump = true
                        onSplashAdFinished?.invoke()
                        // Removing the listener here stops new readings. The isJump check above
                        // covers any event already delivered.
                        sensorManager.unregisterListener(this)
                        JumpHelper.jump(adView.context, bean.jump_type ?: "", bean.jump_url ?: "")
                    }
                } else {
                    isShaking = false
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

            }
        }
        // 注册加速度传感器监听器
        if (bean.is_shake == "1") {
            // The listener is registered only when is_shake is exactly "1". Any other value leaves
            // tapping, skip and the countdown as the only endings.
            val accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            sensorManager.registerListener(
                sensorEventListener,
                accelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }

        // 计时
        // A cancelled scope (the activity destroyed) skips onFinish, so the job's completion is
        // what removes the shake listener then.
        countDownCoroutines(
            5,
            {
                LogUtil.d("zfj", "计时:$it")
                // With a time of 5 the ticks are 5, 4, 3, 2, 1, 0, one second apart, so this
                // branch runs about five seconds after rendering unless a tap, shake or skip came
                // first.
                if (it <= 0) {
                    // 移除监听
                    if (!isJump) {
                        isJump = true
                        onSplashAdFinished?.invoke()
                    }
                    // The listener is removed again in onFinish and on job completion, so every
                    // ending path removes it.
                    sensorManager.unregisterListener(sensorEventListener)
                }

            },
            {
                // 移除监听
                if (!isJump) {
                    // onFinish runs about a second after the 0 tick, because the loop delays after
                    // its last emit. By then the tick has set isJump, so this call happens only if
                    // the 0 tick never ran.
                    onSplashAdFinished?.invoke()
                }
                sensorManager.unregisterListener(sensorEventListener)
            },
            activity.lifecycleScope
        ).invokeOnCompletion { sensorManager.unregisterListener(sensorEventListener) }
        // onShow fires once the views are wired, before the ad view is attached to the container.
        onShow.invoke()
        tvSkip.visibility = View.VISIBLE
        // Skip sets isJump like a click, so the countdown does not call onSplashAdFinished again.
        tvSkip.setOnClickListener {
            // The countdown keeps running after a skip, but isJump stops it from calling
            // onSplashAdFinished a second time.
            isJump = true
            sensorManager.unregisterListener(sensorEventListener)
            onSplashAdFinished?.invoke()
        }
        adContainer.visibility = View.VISIBLE
        // The container is made visible and the ad view added only after every listener is in
        // place.
        adContainer.addView(adView)
    }

    /**
     * 倒计时，单位秒，可以以s循环执行
     */
    fun countDownCoroutines(
        time: Long,
        onTick: (Long) -> Unit,
        onFinish: () -> Unit,
        scope: CoroutineScope
    ): Job {
        // Emits time, time-1, down to 0 with a one-second delay after each, so 5 yields six ticks
        // over about six seconds. The first flowOn keeps the loop on Default, and the second moves
        // onCompletion and onEach to Main, so both callbacks may touch views. launchIn ties the
        // job to scope, so cancelling the scope stops the countdown.
        return flow {
            for (i in time downTo 0) {
                emit(i)
                delay(1000)
            }
        }
            .flowOn(Dispatchers.Default)
            .onCompletion {
                // 结束时检查CoroutineScope是否处于活跃状态，否则不执行任何操作
                scope.let { if (it.isActive) onFinish() }
            }
            .onEach { onTick(it) }
            .flowOn(Dispatchers.Main)
            .launchIn(scope)
    }

    fun startSplash(
        activity: FragmentActivity,
        adContainer: ViewGroup,
        onShow: () -> Unit = {},
        onSplashAdFinished: (() -> Unit)?
    ) {
        // The new count and the SPLASH type decide whether an ad is requested at all.
        val count = splashAdCount.incrementAndGet()
        if (LocalAdConfig.isNeedLoad(count, LocalAdType.SPLASH)) {
            // The request parameters come from SQAdManager.adConfig.
            val map = HashMap<String, String>()
            map["projectId"] = SQAdManager.adConfig.projectId
            map["channel"] = SQAdManager.adConfig.channel
            map["version"] = SQAdManager.adConfig.version
            map["appClient"] = SQAdManager.adConfig.appClient

            // Running in the activity's lifecycleScope ties the request, downloads and rendering
            // to that activity's lifetime.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val bean = AdReportUtil.api.randomAdSplash(map).data
                    // 下载图片
                    val imageFile1 = downloadImage(activity, bean.img1_url)
                    // The downloads run one after another, so rendering waits for all three. A
                    // slot with no url costs no time.
                    val imageFile2 = downloadImage(activity, bean.img2_url)
                    val imageFile3 = downloadImage(activity, bean.img3_url)
                    // 在主线程中执行需要访问 UI 或其他主线程相关操作
                    withContext(Dispatchers.Main) {
                        // 将图片展示到界面上
                        renderAd(
                            bean,
                            imageFile1,
                            imageFile2,
                            imageFile3,
                            activity,
                            adContainer,
                            onShow,
                            onSplashAdFinished
                        )
                    }
                } catch (e: Exception) {
                    // Any failure in the request, the downloads or the rendering ends the splash
                    // instead of leaving it hanging, on the main thread like the other endings.
                    LogUtil.e("xcy-load_localSplash-error")
                    activity.runOnUiThread { onSplashAdFinished?.invoke() }
                }
            }
        } else {
            // When no ad is needed, the splash ends at once on the caller's thread.
            onSplashAdFinished?.invoke()
        }
    }

}
