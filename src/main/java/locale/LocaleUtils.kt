package locale

import android.os.LocaleList
import android.text.style.LocaleSpan
import app.locale.LocaleCollection
import app.locale.LocaleItem
import app.text.StyledTextPaint

internal object LocaleUtils
{
    /**
     * Converts a [LocaleCollection] into a [LocaleSpan].
     *
     * @param localeList The list which will be converted.
     *
     * @return An Android [LocaleSpan] holding the locales of the list.
     */
    fun toLocaleSpan(
        localeList: LocaleCollection
    ): Any {

        // Throws ClassCastException if an item's platformLocale is not a LocaleItem; locale order
        // is kept.
        val locales = localeList.map { localeItem ->
            (localeItem.platformLocale as LocaleItem).locale
        }

        // LocaleList rejects repeated locales with IllegalArgumentException; an empty collection
        // yields an empty list.
        return LocaleSpan(LocaleList(*locales.toTypedArray()))
    }

    // Always throws.
    fun applyToTextPaint(
        textPaint: StyledTextPaint,
        localeList: LocaleCollection
    ) {
        throw NullPointerException()
    }
}
