// Stand-in for the Bukkit API's JavaPlugin: its data folder and config.yml, read and written by snakeyaml.
package org.bukkit.plugin.java

import java.io.File
import java.util.logging.Logger
import org.bukkit.Server
import org.bukkit.configuration.ConfigurationSection
import org.yaml.snakeyaml.DumperOptions
import org.yaml.snakeyaml.Yaml

abstract class JavaPlugin {
    lateinit var server: Server
        internal set
    lateinit var dataFolder: File
        internal set
    /**
     * Unset until reloadConfig runs, whereas Bukkit's getConfig loads the file on first use.
     */
    lateinit var config: ConfigurationSection
        private set
    val logger: Logger = Logger.getLogger(javaClass.simpleName)
    private val configFile get() = File(dataFolder, "config.yml")

    open fun onEnable() {}

    fun getCommand(name: String) = server.getPluginCommand(name)

    fun saveDefaultConfig() {
        if (configFile.exists()) return
        dataFolder.mkdirs()
        javaClass.getResourceAsStream("/config.yml")!!.use { configFile.outputStream().use(it::copyTo) }
    }

    fun reloadConfig() {
        config = ConfigurationSection("", configFile.reader().use { Yaml().load(it) } ?: LinkedHashMap())
    }

    fun saveConfig() {
        val options = DumperOptions().apply { defaultFlowStyle = DumperOptions.FlowStyle.BLOCK }
        configFile.writer().use { Yaml(options).dump(config.values, it) }
    }
}
