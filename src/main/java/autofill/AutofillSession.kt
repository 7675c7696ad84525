/*
 * Pairs a View with its AutofillTree. The AutofillManager lookup runs before init, and a missing
 * manager makes construction throw IllegalStateException.
 */
package autofill

import android.view.View
import android.view.autofill.AutofillManager

internal class AutofillSession(
    val view: View,
    val autofillTree: AutofillTree,
) : AutofillHandler {

    val autofillManager: AutofillManager =
        view.context.getSystemService(AutofillManager::class.java) ?:
            error("Autofill service could not be located.")

    init {
        AutofillViews.prepare(view)
    }
}
