// Stand-in for the app's backend service, which can't be had: SMS codes and login, tokens, the
// agreement links, feedback, config (version info) and the cartoon styling of an uploaded image.
// A small HTTP server on 127.0.0.1 that does that work from each request; nothing is canned.
// Use: val server = BackendServer.start(0) (0 = any free port), then
// System.setProperty("app.api.base", server.url) so app.network.core.ApiClient (and the cartoon
// call) reach it; server.stop() at the end. The text message with the SMS code is codeFor(phone).
package backend

import com.client.model.ApiResponse
import com.client.model.FeedbackRequest
import com.client.model.UpdateRequest
import com.client.model.UserInfo
import com.data.bean.VersionInfo
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

class BackendServer private constructor(private val http: HttpServer) {

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    /** Feedback received, in order. */
    val feedback = CopyOnWriteArrayList<FeedbackRequest>()

    /** The version info served for config key "version_message_info"; null = none (no data). */
    @Volatile
    var versionInfo: VersionInfo? = null

    /** The Cookie header of the last request. */
    @Volatile
    var lastCookie: String? = null

    private val gson = Gson()
    private val random = SecureRandom()
    private val codes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val sessions = ConcurrentHashMap.newKeySet<String>()

    /** The last code sent to this phone: stands in for the text message. */
    fun codeFor(phone: String): String? = codes[phone]

    fun stop() = http.stop(0)

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes()
        when {
            path == "/sms" -> {
                val phone = form(body)["phone"].orEmpty()
                if (!phone.matches(Regex("1\\d{10}"))) return envelope(ex, 400, "invalid phone number", null)
                codes[phone] = (100000 + random.nextInt(900000)).toString()
                envelope(ex, 200, "code sent", phone)
            }
            path == "/login" -> {
                val f = form(body)
                val phone = f["phone"].orEmpty()
                if (f["code"].isNullOrEmpty() || codes[phone] != f["code"]) return envelope(ex, 401, "wrong verification code", null)
                codes.remove(phone)
                envelope(ex, 200, "ok", UserInfo().apply { token = newToken(); this.phone = phone })
            }
            path == "/token" -> {
                val f = form(body)
                if (f["appSource"].isNullOrEmpty()) return envelope(ex, 400, "appSource missing", null)
                val old = f["token"]
                envelope(ex, 200, "ok", mapOf("token" to if (old != null && old in tokens) old else newToken()))
            }
            path == "/feedback" -> {
                val request = gson.fromJson(String(body), FeedbackRequest::class.java)
                if (request?.content.isNullOrBlank()) return envelope(ex, 400, "feedback is empty", null)
                feedback.add(request)
                envelope(ex, 200, "ok", feedback.size.toString())
            }
            path == "/config" -> {
                val request = gson.fromJson(String(body), UpdateRequest::class.java)
                val version = versionInfo
                // A key with no value set answers no data.
                if (request?.configKey != "version_message_info" || version == null) return envelope(ex, 200, "ok", null)
                envelope(ex, 200, "ok", ApiResponse().apply { status = 1; configValue = gson.toJson(version) })
            }
            path == "/agreements" -> envelope(ex, 200, "ok", listOf(1, 2, 7, 8).map {
                mapOf("protocolType" to it, "protocolUrl" to "${url}agreements/$it.html")
            })
            path.startsWith("/agreements/") ->
                send(ex, 200, "<html><body><h1>Agreement ${path.substringAfterLast('/').substringBefore('.')}</h1></body></html>".toByteArray(), "text/html; charset=utf-8")
            path == "/cartoon/style" -> {
                val style = styles[query(ex)["style"]]
                val image = runCatching { ImageIO.read(body.inputStream()) }.getOrNull()
                if (style == null || image == null) return send(ex, 400, "unknown style or image".toByteArray(), "text/plain")
                val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
                for (y in 0 until image.height) for (x in 0 until image.width) {
                    val c = image.getRGB(x, y)
                    out.setRGB(x, y, style(c shr 16 and 255, c shr 8 and 255, c and 255))
                }
                val png = ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray()
                send(ex, 200, png, "image/png")
            }
            else -> send(ex, 404, "not found".toByteArray(), "text/plain")
        }
    }

    private fun newToken() = UUID.randomUUID().toString().also { tokens.add(it) }

    private fun envelope(ex: HttpExchange, code: Int, message: String, data: Any?) =
        send(ex, 200, gson.toJson(mapOf("code" to code, "message" to message, "data" to data)).toByteArray(), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun form(body: ByteArray) = decode(String(body))

    private fun query(ex: HttpExchange) = decode(ex.requestURI.rawQuery.orEmpty())

    private fun decode(text: String): Map<String, String> = text.split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    companion object {
        // Each cartoon style maps a pixel's (r, g, b) to a new colour: a few flat tones per channel.
        private val styles: Map<String, (Int, Int, Int) -> Int> = mapOf(
            "jpcartoon_head" to { r, g, b -> rgb(level(r, 4) + 24, level(g, 4) + 8, level(b, 4)) },
            "jpcartoon" to { r, g, b -> rgb(level(r, 4), level(g, 4), level(b, 4)) },
            "hkcartoon" to { r, g, b -> rgb(level(r, 3), level(g, 3), level(b, 3)) },
            "classic_cartoon" to { r, g, b -> gray(r, g, b, 4).let { rgb(it, it, it) } },
            "tccartoon" to { r, g, b -> gray(r, g, b, 5).let { rgb(it, it * 85 / 100, it * 60 / 100) } }
        )

        private fun level(v: Int, levels: Int) = v * levels / 256 * 255 / (levels - 1)

        private fun gray(r: Int, g: Int, b: Int, levels: Int) = level((r * 3 + g * 6 + b) / 10, levels)

        private fun rgb(r: Int, g: Int, b: Int) = (minOf(r, 255) shl 16) or (minOf(g, 255) shl 8) or minOf(b, 255)

        /** Starts the server on 127.0.0.1:port (0 = any free port). */
        fun start(port: Int): BackendServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val server = BackendServer(http)
            http.createContext("/") { ex ->
                try {
                    server.lastCookie = ex.requestHeaders.getFirst("Cookie")
                    // A request without a session of this server gets a new one
                    val sid = Regex("sid=([^;]+)").find(server.lastCookie.orEmpty())?.groupValues?.get(1)
                    if (sid == null || sid !in server.sessions) {
                        val newSid = UUID.randomUUID().toString().also { server.sessions.add(it) }
                        ex.responseHeaders.add("Set-Cookie", "sid=$newSid; Path=/; Max-Age=2592000")
                    }
                    server.route(ex)
                } catch (e: Exception) {
                    runCatching { server.send(ex, 500, e.toString().toByteArray(), "text/plain") }
                } finally {
                    ex.close()
                }
            }
            http.start()
            return server
        }
    }
}
