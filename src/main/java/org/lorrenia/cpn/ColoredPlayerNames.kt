/*
 * Plugin entry point: on enable it makes sure config.yml exists, loads it, builds the player color
 * store, then registers the listener and the cpn command, so handlers find cpnConfig set.
 */
package org.lorrenia.cpn

import org.bukkit.plugin.java.JavaPlugin

/** The plugin's main class, which joins its configuration, player colors, listener and command. */
class ColoredPlayerNames : JavaPlugin() {
    lateinit var cpnConfig: CpnConfig
        private set
    lateinit var playerColors: PlayerColors
        private set

    override fun onEnable() {
        saveDefaultConfig()
        reload()
        playerColors = PlayerColors(this)
        server.pluginManager.registerEvents(CpnListener(this), this)
        getCommand("cpn")?.setExecutor(CpnExecutor(this))
    }

    /** Reads config.yml again from disk. */
    fun reload() {
        reloadConfig()
        // A new instance replaces the old one, so player entries that writeToFile has not yet
        // saved are lost.
        cpnConfig = CpnConfig(this)
    }
}
