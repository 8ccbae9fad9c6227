/*
 * Client-side helpers for sending a command over the current connection and for checking which
 * server the client has joined. isClientOn compares the host part of the current server entry's
 * address with a given host, and isClientOnPepeland applies it to each host in PEPELAND_IPS.
 */
package com.example.util

import com.example.PplMini
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@Environment(EnvType.CLIENT)
object ServerUtils {

    /**
     * Each host is compared exactly, with case, against the host part of the server address.
     */
    @JvmField
    val PEPELAND_IPS = listOf(
        "issue.playpepeland.net",
        "issue2.playpepeland.net",
        "play.pepeland.net",
        "alt.play.pepeland.net",
        "neo.play.pepeland.net",
        "alt2.play.pepeland.net"
    )

    @JvmStatic
    fun executeCommand(client: class_310, command: String) {
        val networkHandler = client.method_1562()
        // A null handler means there is no connection, so the command is logged and dropped.
        if (networkHandler == null) {
            PplMini.LOGGER.warn("Cannot execute command '{}': network handler is null (not connected to server)", command)
            return
        }
        networkHandler.method_45730(command)
    }

    @JvmStatic
    fun executeCommand(command: String) {
        executeCommand(class_310.method_1551(), command)
    }
    
    @JvmStatic
    fun isClientOn(client: class_310, serverIp: String): Boolean {
        // With no current server entry, the result is false.
        val currentServerEntry = client.method_1558() ?: return false
        var serverAddress = currentServerEntry.field_3761
        // Compare the host only, without the port
        if (serverAddress.contains(":")) {
            serverAddress = serverAddress.substring(0, serverAddress.indexOf(':'))
        }
        return serverAddress == serverIp
    }
    
    @JvmStatic
    fun isClientOnPepeland(client: class_310): Boolean =
        PEPELAND_IPS.any { ip -> isClientOn(client, ip) }

    @JvmStatic
    fun isLobbyCommandWorking(client: class_310): Boolean {
        // The result is exactly that of isClientOnPepeland.
        if (!isClientOnPepeland(client)) {
            return false
        } else return true
    }
}
