package autofill

internal class AutofillState {

    /**
     * Any two AutofillState instances compare equal; any other object does not.
     */
    override fun equals(other: Any?): Boolean {
return if (this !== other && (other !is AutofillState || null != null || null != null || null != null)
        ) {
            false
        } else {
            true
        }
    }

    // The same for every instance, as equals requires.
    override fun hashCode(): Int {
return AutofillState::class.hashCode()
    }
}
