import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.bytedance.sdk.openadsdk.mediation.MediationSdk
import com.jallenia.ad.util.AdReportUtil
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StartoverRoutes
import stubs.server.StubServer
import unnamed.AdPlugin
import unnamed.RedPacketHelper

/**
 * Plays Dart and the Flutter engine for the plugin. Attaches the plugin to an activity as the
 * engine does, with the API server stand-in behind it, then reads the file named by -Dcalls, one
 * line a step: `METHOD {json arguments}` calls the method channel and prints the reply;
 * `listen` / `cancel` subscribe to the event channel (each event is printed); `view TYPE {json}`
 * makes a platform view and prints its text; `wait MS` lets time pass; `back` finishes the newest
 * activity, as back does above the host; `adb 1` / `adb 0` turns USB debugging on or off (a
 * tester's device gets the privacy screen before the agreement); `redpacket` (or `redpacket
 * excluded`) binds a view of the host's screen with RedPacketHelper, as a host screen does, prints
 * whether it shows and taps it. The activities the plugin starts are started, and their text
 * printed.
 */
@RunWith(RobolectricTestRunner::class)
class PluginExample {
    private val started = ArrayList<ActivityController<out Activity>>()

    @Test
    fun run() {
        val server = StubServer().start().ads()
        StartoverRoutes(server)
        AdReportUtil.baseUrl = server.baseUrl
        // The eCPM the mediation SDK stand-in's videos report, so that getTodayCpm has one to add.
        MediationSdk.ecpm = System.getProperty("ecpm", "12.5").toDouble()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val engine = FlutterEngine(host, AdPlugin())
        engine.attachToActivity(host)
        val dart = engine.dartExecutor
        val events = object : EventChannel.EventSink {
            override fun success(event: Any?) = println("  event $event")
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = println("  event error $errorCode $errorMessage")
            override fun endOfStream() = println("  end of events")
        }
        var viewId = 0
        File(System.getProperty("calls", "examples/calls.txt")).forEachLine { line ->
            if (line.isBlank() || line.startsWith("#")) return@forEachLine
            println("> $line")
            val (word, rest) = words(line.trim())
            when (word) {
                "listen" -> dart.listen(AdPlugin.eventChannelName, null, events)
                "cancel" -> dart.cancel(AdPlugin.eventChannelName, null)
                "wait" -> pump(rest.toLong())
                "back" -> started.lastOrNull()?.get()?.finish()
                "adb" -> Settings.Global.putInt(host.contentResolver, Settings.Global.ADB_ENABLED, rest.toInt())
                "redpacket" -> {
                    val view = View(host).also { host.addContentView(it, ViewGroup.LayoutParams(100, 100)) }
                    RedPacketHelper.bindRedPacket(view, rest == "excluded", host)
                    println("  red packet view ${if (view.visibility == View.VISIBLE) "VISIBLE" else "INVISIBLE"}")
                    // A tap reaches the view only while it shows.
                    if (view.visibility == View.VISIBLE) {
                        val cpm = AdReportUtil.getTodayCpm()
                        view.performClick()
                        shadowOf(Looper.getMainLooper()).idle()
                        val shown = AdReportUtil.getTodayCpm() - cpm
                        println(if (shown > 0) "  reward video shown, eCPM $shown" else "  no reward video shown")
                        pump(1000)
                    }
                }
                "view" -> {
                    val (type, json) = words(rest)
                    val view = engine.createView(type, ++viewId, parse(json))
                    pump(1500)
                    println("  view $type: ${texts(view.view)}")
                }
                else -> {
                    var replied = false
                    dart.invokeMethod(AdPlugin.methodChannelName, MethodCall(word, parse(rest)), object : MethodChannel.Result {
                        override fun success(result: Any?) = println("  $word -> $result").also { replied = true }
                        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) =
                            println("  $word -> error $errorCode $errorMessage").also { replied = true }
                        override fun notImplemented() = println("  $word -> not implemented").also { replied = true }
                    })
                    pump(1000)
                    if (!replied) println("  $word: no reply (yet)")
                }
            }
            pump(200)
        }
        server.stop()
    }

    private fun words(text: String) = (text.split(Regex("\\s+"), 2) + "").let { it[0] to it[1] }

    /** JSON as Flutter's codec hands it over: whole numbers as Integer (or Long), objects as maps. */
    private fun parse(json: String): Any? = if (json.isBlank()) null else value(JsonParser.parseString(json))

    private fun value(e: JsonElement): Any? = when {
        e.isJsonNull -> null
        e.isJsonObject -> e.asJsonObject.entrySet().associate { it.key to value(it.value) }
        e.isJsonArray -> e.asJsonArray.map { value(it) }
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isString -> e.asString
        else -> e.asString.toIntOrNull() ?: e.asString.toLongOrNull() ?: e.asDouble
    }

    /** Lets [ms] pass on the main thread, starting the activities asked for and ending the finished ones. */
    private fun pump(ms: Long) {
        repeat((ms / 50).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            while (true) {
                val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val controller = Robolectric.buildActivity(type, intent).setup()
                started += controller
                println("  started ${type.simpleName} ${intent.extras?.keySet()?.associateWith { intent.extras!!.get(it) } ?: ""}")
                println("    shows ${texts(controller.get().window.decorView)}")
            }
            started.filter { it.get().isFinishing }.forEach {
                println("  finished ${it.get().javaClass.simpleName}")
                it.pause().stop().destroy()
                started.remove(it)
            }
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString().replace('\n', ' ')).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
