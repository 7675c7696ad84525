/*
 * Implements ViewBinder and adds no members of its own; the View is only a constructor parameter.
 */
package app.view

import android.view.View

class ViewBinderImpl(view: View) : ViewBinder
