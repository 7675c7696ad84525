package app.feedback

/**
 * Closes the feedback dialog (posted after a feedback is sent, or by the lists' back keys).
 */
class FeedbackDismissEvent
