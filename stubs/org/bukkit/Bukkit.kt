// Stand-in for the Bukkit API (org.bukkit), which no reachable registry serves.
package org.bukkit

import java.util.UUID

/**
 * Lacks Bukkit's format codes MAGIC, BOLD, STRIKETHROUGH, UNDERLINE and ITALIC.
 */
enum class ChatColor(private val code: Char) {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
    GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
    WHITE('f'), RESET('r');

    override fun toString() = "\u00A7$code"
}

object Bukkit {
    private lateinit var server: Server

    @JvmStatic
    fun getServer() = server

    @JvmStatic
    fun setServer(server: Server) {
        this.server = server
    }
}

interface OfflinePlayer {
    val name: String?
    val uniqueId: UUID
}
