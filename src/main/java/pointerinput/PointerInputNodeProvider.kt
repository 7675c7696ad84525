/*
 * Modifier element that supplies the PointerInputNode to receive pointer input.
 */
package pointerinput

import modifier.Modifier

internal interface PointerInputNodeProvider : Modifier.Element {
	fun getPointerInputNode(): PointerInputNode
}
