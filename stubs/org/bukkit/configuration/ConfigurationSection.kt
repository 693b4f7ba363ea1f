// Stand-in for the Bukkit API's configuration: a section over a map as snakeyaml reads and writes it.
package org.bukkit.configuration

/**
 * Takes single keys, not Bukkit's dotted paths, and ignores deep.
 */
open class ConfigurationSection(val name: String, val values: MutableMap<String, Any?>) {
    fun getKeys(deep: Boolean): Set<String> = values.keys

    fun getString(path: String) = values[path]?.toString()

    fun getStringList(path: String) = (values[path] as? List<*>).orEmpty().map { it.toString() }

    @Suppress("UNCHECKED_CAST")
    fun getConfigurationSection(path: String) =
        (values[path] as? MutableMap<String, Any?>)?.let { ConfigurationSection(path, it) }

    fun set(path: String, value: Any?) {
        values[path] = value
    }
}

class InvalidConfigurationException(message: String) : Exception(message)
