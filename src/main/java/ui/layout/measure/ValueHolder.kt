package ui.layout.measure

/**
 * Holds an arbitrary value.
 */
interface ValueHolder {

    /**
     * The value associated with this object.
     */
    val value: Any

    /**
     * Reports whether something is valid, as a Boolean with no arguments.
     */
    interface ValidityCheck {
        fun isValid(): Boolean
    }
}
