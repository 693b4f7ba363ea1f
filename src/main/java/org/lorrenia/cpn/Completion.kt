/*
 * Holds completion phrases plus a one-level tree of next-word completions derived from them.
 */
package org.lorrenia.cpn

class Completion private constructor(val strings: List<String>, private val subcompletions: Map<String, Completion>) {
    constructor(strings: List<String>) : this(strings, getSubcompletions(strings))

    fun getSubcompletions(): Map<String, Completion> {
        return subcompletions
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Completion) return false
        // Subcompletions are left out because the public constructor always derives them from
        // strings.
        return this.strings == other.strings
    }

    override fun hashCode(): Int {
        return strings.hashCode()
    }

    companion object {
        private fun getSubcompletions(strings: List<String>): Map<String, Completion> {
            // Groups phrases by first word and keeps only the second: ["give red", "give blue",
            // "help"] yields {give: [red, blue]}, one-word phrases drop out and any third word is
            // cut off.
            return strings.map { s -> s.split(' ') }
                .filter { a -> a.size >= 2 }
                .groupBy { a -> a[0] }
                .mapValues { (_, v) -> Completion(v.map { a -> a[1] }) }
        }
    }
}
