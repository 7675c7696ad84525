/*
 * Holds entries keyed by any object; LinkedHashMap keeps them in insertion order when iterated.
 */
package autofill

internal class AutofillTree
{
    val entries = LinkedHashMap<Any, Any>()
}
