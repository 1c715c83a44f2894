/*
 * Looks up a charset by name through Charset.forName, which throws on unknown names.
 */
package app.text

import java.nio.charset.Charset

private inline fun charsetOf(name: String): Charset = Charset.forName(name)
