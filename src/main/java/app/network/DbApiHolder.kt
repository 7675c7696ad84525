package app.network

import database.ContentRepository

/**
 * Gives the query classes one shared repository handle.
 */
class DbApiHolder(val dbApi: ContentRepository)
