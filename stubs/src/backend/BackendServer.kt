// Stand-in for the app's back end, which can't be had: an HTTP server on 127.0.0.1 (the JDK's
// com.sun.net.httpserver) that answers the requests of ApiService and AppApi. It issues a token only to a client
// of clients.json, serves settings.json and pages.json, and keeps accounts (seeded from users.json), sessions and
// each account's apps in memory; a logout ends one session, a delete the account and all its sessions. The data
// folder is the system property backend.data (stubs/data), and backend.settings / backend.pages name other settings
// or pages files.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class BackendServer(private val dataDir: File = File(System.getProperty("backend.data", "stubs/data")), port: Int = 0) {
    private class Reply(val code: Int, val body: Any)

    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val clients = JsonParser.parseString(File(dataDir, "clients.json").readText()).asJsonObject
    private val masterTokens = ConcurrentHashMap.newKeySet<String>()
    private val accounts = ConcurrentHashMap<String, JsonObject>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val userIds = AtomicInteger()

    val baseUrl get() = "http://127.0.0.1:${http.address.port}/"

    init {
        JsonParser.parseString(File(dataDir, "users.json").readText()).asJsonArray.forEach { addAccount(it.asJsonObject) }
        http.createContext("/") { handle(it) }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val text = exchange.requestBody.readBytes().decodeToString()
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            route(exchange.requestURI.path.removePrefix("/"), { exchange.requestHeaders.getFirst(it) }, body)
        } catch (e: Exception) {
            fail(400, "Bad request: ${e.message}")
        }
        val bytes = (reply.body as? String ?: gson.toJson(reply.body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(path: String, header: (String) -> String?, body: JsonObject): Reply {
        if (path == "auth/token") {
            val id = header("AmsClientID")
            if (id == null || !clients.has(id) || clients[id].asString != header("AmsClientSecret")) {
                return fail(401, "Invalid client id or secret")
            }
            val token = UUID.randomUUID().toString().also { masterTokens += it }
            return Reply(200, mapOf("token" to token, "token_type" to "Bearer"))
        }
        val bearer = header("Authorization")?.removePrefix("Bearer")?.trim()
        if (path == "user/logout" || path == "user/delete") {
            val token = bearer ?: header("AmsMasterToken")
            val signedIn = token?.let { sessions.remove(it) } ?: return fail(401, "Invalid token")
            if (path == "user/logout") return Reply(200, mapOf("message" to "Logged out"))
            accounts.remove(signedIn)
            sessions.values.removeAll(setOf(signedIn))
            return Reply(200, mapOf("message" to "Account deleted"))
        }
        val email = body["email_address"]?.asString.orEmpty()
        when (path) {
            "user/profile", "user/user-app" -> {
                val account = sessions[bearer]?.let { accounts[it] } ?: return fail(401, "Invalid token")
                if (path == "user/user-app") return appsPage(account, body)
                val userId = header("AmsMasterToken")
                return if (userId == null || userId == account["user_id"].asString) Reply(200, profile(account)) else fail(403, "The token is not this user's")
            }
            "user/update", "user/change-password" -> {
                if (header("AmsMasterToken") !in masterTokens) return fail(401, "Invalid token")
                val account = sessions[bearer]?.let { accounts[it] } ?: return fail(401, "Invalid token")
                return if (path == "user/update") update(account, body) else changePassword(account, body)
            }
        }
        if (header("AmsMasterToken") !in masterTokens) return fail(401, "Invalid token")
        return when (path) {
            "app/settings" -> Reply(200, File(System.getProperty("backend.settings") ?: "$dataDir/settings.json").readText())
            "app/pages" -> Reply(200, File(System.getProperty("backend.pages") ?: "$dataDir/pages.json").readText())
            "user/verify" -> Reply(200, mapOf("email_address" to email, "is_registered" to accounts.containsKey(email)))
            "user/forgot-password" ->
                if (accounts.containsKey(email)) Reply(200, mapOf("message" to "A reset link was sent to $email")) else fail(404, "No account for $email")
            "user/register" -> register(email, body["password"]?.asString.orEmpty())
            "user/login" -> {
                val account = accounts[email]
                if (account == null || account["password"].asString != body["password"]?.asString) fail(401, "Wrong email or password") else signIn(account)
            }
            else -> fail(404, "No such endpoint: $path")
        }
    }

    private fun register(email: String, password: String): Reply {
        if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) || password.length < 6) {
            return fail(422, "A valid email and a password of 6 or more characters are needed")
        }
        if (accounts.containsKey(email)) return fail(409, "Email already registered")
        return signIn(addAccount(JsonObject().apply { addProperty("email_address", email); addProperty("password", password) }))
    }

    private fun addAccount(account: JsonObject): JsonObject {
        account.addProperty("user_id", userIds.incrementAndGet().toString())
        for (field in listOf("first_name", "last_name", "phone")) if (!account.has(field)) account.addProperty(field, "")
        if (!account.has("apps")) account.add("apps", JsonArray())
        accounts[account["email_address"].asString] = account
        return account
    }

    private fun signIn(account: JsonObject): Reply {
        val token = UUID.randomUUID().toString().also { sessions[it] = account["email_address"].asString }
        return Reply(200, profile(account).apply { addProperty("token", token); addProperty("token_type", "Bearer") })
    }

    private fun profile(account: JsonObject) = JsonObject().apply {
        for (field in listOf("user_id", "email_address", "first_name", "last_name", "phone")) add(field, account[field])
    }

    private fun update(account: JsonObject, body: JsonObject): Reply {
        val fields = listOf("first_name", "last_name", "phone").filter { body.has(it) }
        if (fields.isEmpty()) return fail(422, "Nothing to update")
        fields.forEach { account.add(it, body[it]) }
        return Reply(200, profile(account))
    }

    private fun changePassword(account: JsonObject, body: JsonObject): Reply {
        if (account["password"].asString != body["old_password"]?.asString) return fail(422, "The old password is wrong")
        val password = body["new_password"]?.asString.orEmpty()
        if (password.length < 6) return fail(422, "The new password needs 6 or more characters")
        account.addProperty("password", password)
        return Reply(200, profile(account))
    }

    private fun appsPage(account: JsonObject, body: JsonObject): Reply {
        val apps = account["apps"].asJsonArray.toList()
        val page = body["page"]?.asInt ?: 1
        val limit = body["limit"]?.asInt?.coerceAtLeast(1) ?: 20
        val pages = maxOf(1, (apps.size + limit - 1) / limit)
        val data = apps.drop((page - 1) * limit).take(limit)
        return Reply(200, mapOf("data" to data, "page" to page, "total_pages" to pages))
    }

    private fun fail(code: Int, message: String) = Reply(code, mapOf("message" to message))

    companion object {
        /** Starts a back end on a free port of this machine and points the app's base URL (app.baseUrl) at it. */
        fun startLocal(): BackendServer = BackendServer().start().also { System.setProperty("app.baseUrl", it.baseUrl) }
    }
}
