/*
 * Holds a private tag built through o.b1_2, and DEFAULT_INDEX, 0.
 */
package app.security

object TestTags {
    private val defaultTag = o.b1_2 { "DEFAULT_TEST_TAG" }
    const val DEFAULT_INDEX = 0
}
