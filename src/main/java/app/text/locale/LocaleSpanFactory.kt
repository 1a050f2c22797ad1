/*
 * Turns a LocaleListWrapper into an android.os.LocaleList, either wrapped in a LocaleSpan or
 * applied to a text target. Each element's locale must be an AndroidLocale or the cast throws
 * ClassCastException.
 */
package app.text.locale

import android.os.LocaleList
import android.text.style.LocaleSpan
import intl.AndroidLocale
import intl.LocaleListWrapper
import text.TextLocaleTarget

object LocaleSpanFactory {

    fun createLocaleSpan(list: LocaleListWrapper): Any {
        val locales = list.map { (it.locale as AndroidLocale).locale }
        return LocaleSpan(LocaleList(*locales.toTypedArray()))
    }

    fun applyTextLocales(target: TextLocaleTarget, list: LocaleListWrapper) {
        val locales = list.map { (it.locale as AndroidLocale).locale }
        // LocaleList rejects repeated locales, so a wrapper holding duplicates throws
        // IllegalArgumentException here and in createLocaleSpan.
        target.setTextLocales(LocaleList(*locales.toTypedArray()))
    }
}
