/*
 * Forwards autofill calls to the platform ViewStructure and AutofillValue APIs without changing
 * arguments or results. Callers use this one object to set a node's autofill type, hints and id,
 * and to read a value's kind and text.
 */
package autofill

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

/**
 * getAutofillId can return null. The platform getTextValue throws IllegalStateException for a
 * value that is not text, so isText is the check to make before calling it.
 */
internal object AutofillHelper {

    /** @see [ViewStructure.setAutofillType] **/
    fun setAutofillType(structure: ViewStructure, autofillType: Int) =
        structure.setAutofillType(autofillType)

    /** @see [ViewStructure.setAutofillHints] **/
    fun setAutofillHints(structure: ViewStructure, hints: Array<String>) =
        structure.setAutofillHints(hints)

    /** @see [ViewStructure.setAutofillId] **/
    fun setAutofillId(structure: ViewStructure, parent: AutofillId, virtualId: Int) =
        structure.setAutofillId(parent, virtualId)

    /** @see [ViewStructure.getAutofillId] **/
    fun getAutofillId(structure: ViewStructure): AutofillId? = structure.autofillId


    /** @see [AutofillValue.isText]**/
    fun isText(autofillValue: AutofillValue) = autofillValue.isText

    /** @see [AutofillValue.isDate]**/
    fun isDate(autofillValue: AutofillValue) = autofillValue.isDate

    /** @see [AutofillValue.isList]**/
    fun isList(autofillValue: AutofillValue) = autofillValue.isList

    /** @see [AutofillValue.isToggle]**/
    fun isToggle(autofillValue: AutofillValue) = autofillValue.isToggle

    /** @see [AutofillValue.getTextValue]**/
    fun getTextValue(autofillValue: AutofillValue): CharSequence = autofillValue.textValue
}
