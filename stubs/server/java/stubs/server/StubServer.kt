// Stand-in for the project's API server (the ad server and the start-up switch server), which
// cannot be reached here. It answers on a free local port; tests and examples start it and point
// the API base URL setting at baseUrl. Each part of the API registers its routes by path.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class StubServer {
    /** What a route answers: a body to send as JSON, or raw bytes with a content type. */
    class Reply(val status: Int, val body: ByteArray, val contentType: String)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = ConcurrentHashMap<String, (Map<String, String>) -> Reply>()
    private val gson = Gson()

    /** Every request received, as path and parameters, oldest first. */
    val requests = java.util.Collections.synchronizedList(ArrayList<Pair<String, Map<String, String>>>())

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Answers [path] with the server's JSON envelope {code, msg, data} around what [handler] returns. */
    fun json(path: String, handler: (Map<String, String>) -> Any?) {
        routes[path] = { params -> jsonReply(200, mapOf("code" to 200, "msg" to "success", "data" to handler(params))) }
    }

    /** Answers [path] with whatever [handler] builds. */
    fun raw(path: String, handler: (Map<String, String>) -> Reply) {
        routes[path] = handler
    }

    /**
     * Adds the ad server: /ad/KIND answers a random ad of each kind in [file] (randomAdSplash,
     * randomAdInsert, randomAdFeed), its "{base}" read as baseUrl; /ad/img/NAME serves the files of
     * the img folder beside it.
     */
    fun ads(file: File = File("stubs/server/data/ads.json")): StubServer = apply {
        val data = JsonParser.parseString(file.readText().replace("{base}", baseUrl)).asJsonObject
        data.entrySet().forEach { (kind, ads) -> json("/ad/$kind") { ads.asJsonArray.asList().random() } }
        File(file.parentFile, "img").listFiles()!!.forEach { img ->
            val type = if (img.name.endsWith(".mp4")) "video/mp4" else "image/png"
            raw("/ad/img/${img.name}") { Reply(200, img.readBytes(), type) }
        }
    }

    fun jsonReply(status: Int, body: Any?): Reply =
        Reply(status, gson.toJson(body).toByteArray(), "application/json; charset=utf-8")

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = exchange.requestURI.path
            val params = LinkedHashMap<String, String>()
            exchange.requestURI.rawQuery?.let { params.putAll(form(it)) }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            if (body.isNotBlank()) {
                val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
                if (type.contains("json")) {
                    JsonParser.parseString(body).asJsonObject.entrySet().forEach { (k, v) ->
                        params[k] = if (v.isJsonPrimitive) v.asString else v.toString()
                    }
                } else {
                    params.putAll(form(body))
                }
            }
            requests.add(path to params)
            val reply = routes[path]?.invoke(params)
                ?: jsonReply(404, mapOf("code" to 404, "msg" to "no such path: $path", "data" to null))
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
            exchange.responseBody.write(reply.body)
        }
    }

    private fun form(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }
}
