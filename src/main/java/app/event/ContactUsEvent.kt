package app.event

/** Sticky EventBus event: the contact list was saved to prefs "contactUs" (ContactUsCallback posts type 0). */
class ContactUsEvent(val type: Int)
