package app.feedback

/** Switches the feedback dialog to a page: 0 feedback, 1 FAQ. */
class FeedbackSelectEvent(val position: Int)

/** Gives the focus to the first row of a page of the feedback dialog: 0 feedback, 1 FAQ. */
class FeedbackItemForceEvent(val position: Int)
