/*
 * Opens one Box per entity from the shared store and runs every lookup as a built query closed by
 * use, which frees the query right after its result is read. Favorites, history and episodes are
 * matched by contentId with a case-sensitive comparison, and a null id is searched as the empty
 * string. Holder keeps the one instance, created when Holder is first touched, and CategoryMapper
 * hands out that same object.
 */
package app.repository

import app.core.ObjectBoxStore
import com.elmeren.traveler.entity.Episode
import com.elmeren.traveler.entity.EpisodeEntityInfo
import com.elmeren.traveler.entity.Favorite
import com.elmeren.traveler.entity.FavoriteEntityInfo
import com.elmeren.traveler.entity.History
import com.elmeren.traveler.entity.HistoryEntityInfo
import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.MovieEntityInfo
import com.elmeren.traveler.entity.VodCategory
import com.elmeren.traveler.entity.VodCategoryEntityInfo
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

/**
 * The app's one repository over the ObjectBox store: the boxes of the five entities and the
 * lookups the screens, the content sync and the players share.
 */
class ContentRepository {
    /**
     * The store must already be open when the first instance is made, or the !! throws.
     * App.onCreate opens it at startup.
     */
    private val store = ObjectBoxStore.boxStore!!

    @JvmField
    val movieBox: Box<Movie> = store.boxFor(Movie::class.java)

    @JvmField
    val vodCategoryBox: Box<VodCategory> = store.boxFor(VodCategory::class.java)

    @JvmField
    val favoriteBox: Box<Favorite> = store.boxFor(Favorite::class.java)

    @JvmField
    val historyBox: Box<History> = store.boxFor(History::class.java)

    @JvmField
    val episodeBox: Box<Episode> = store.boxFor(Episode::class.java)

    /**
     * The category of the movie's type and source whose name its genre contains (categories in
     * their sort order), or null.
     */
    fun getCategory(movie: Movie): VodCategory? {
        // A movie without a genre gets no category.
        val genre = movie.genre ?: return null
        // Only categories of the movie's type and source are read, in ascending sortId, so the
        // first match in that order wins. For example, genre "Action, Comedy" with Comedy at
        // sortId 1 and Action at sortId 2 gives Comedy.
        val categories = vodCategoryBox.query()
            .equal(VodCategoryEntityInfo.typeProperty, movie.type.toLong())
            .equal(VodCategoryEntityInfo.sourceTypeProperty, movie.movieSourceType.toLong())
            .order(VodCategoryEntityInfo.sortIdProperty)
            .build().use { it.find() }
        // contains is a substring test, so a category named "Act" would match the genre "Action".
        // Nameless categories are skipped, because an empty name would match any genre.
        return categories.firstOrNull { !it.name.isNullOrEmpty() && genre.contains(it.name!!) }
    }

    /** Whether the categories hold the source type, i.e. its lists are to be synced. */
    fun hasCategory(sourceType: Int): Boolean {
        return vodCategoryBox.query()
            .equal(VodCategoryEntityInfo.sourceTypeProperty, sourceType.toLong())
            .build().use { it.count() } > 0
    }

    /** Drops the stored movies or series (videoType 0/1) of a source before its new list goes in. */
    fun updateCache(videoType: Int, sourceType: Int) {
        // Removes every movie row of this type and source with one query; rows of other sources
        // stay.
        movieBox.query()
            .equal(MovieEntityInfo.typeProperty, videoType.toLong())
            .equal(MovieEntityInfo.movieSourceTypeProperty, sourceType.toLong())
            .build().use { it.remove() }
    }

    fun isFavorite(contentId: String?): Boolean {
        return findFavorite(contentId) != null
    }

    /** Adds (stamped now) or removes the favourite; one row per contentId. */
    fun setFavorite(contentId: String?, favorite: Boolean) {
        // Looked up first, so adding the same id again updates its row instead of creating a
        // second one.
        val existing = findFavorite(contentId)
        if (!favorite) {
            // Removing an id that is not a favorite does nothing.
            if (existing != null) favoriteBox.remove(existing)
            return
        }
        val row = existing ?: Favorite()
        row.contentId = contentId
        // Adding an id again refreshes addTime on the existing row.
        row.addTime = System.currentTimeMillis()
        favoriteBox.put(row)
    }

    /** The movie's watch progress, replacing its earlier row and stamped now. */
    fun saveMovieHistory(movie: Movie, position: Long, duration: Long) {
        // Reuses the first stored row for the id, or a new row if there is none, so repeated saves
        // overwrite the progress instead of adding rows.
        val row = historyBox.query()
            .equal(HistoryEntityInfo.contentIdProperty, movie.contentId ?: "", QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build().use { it.findFirst() } ?: History()
        row.contentId = movie.contentId
        row.position = position
        row.duration = duration
        row.addTime = System.currentTimeMillis()
        historyBox.put(row)
    }

    /** Whether progress of the episode is stored (the "watched" flag of an episode card). */
    fun hasContent(contentId: String?): Boolean {
        // True when at least one Episode row carries the id.
        return episodeBox.query()
            .equal(EpisodeEntityInfo.contentIdProperty, contentId ?: "", QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build().use { it.count() } > 0
    }

    private fun findFavorite(contentId: String?): Favorite? {
        return favoriteBox.query()
            .equal(FavoriteEntityInfo.contentIdProperty, contentId ?: "", QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build().use { it.findFirst() }
    }

    /** The one instance, read as `Holder.INSTANCE` or `Holder.instance`. */
    class Holder {
        /**
         * Both fields hold the one object, which is built on the first access to Holder; Java
         * callers can use either name.
         */
        companion object {
            @JvmField
            val INSTANCE = ContentRepository()

            @JvmField
            val instance = INSTANCE
        }
    }

    /** The same instance, read for the category lookups. */
    class CategoryMapper {
        /**
         * Reading CategoryMapper triggers Holder's initialization, so it never creates a second
         * repository.
         */
        companion object {
            @JvmField
            val INSTANCE = Holder.INSTANCE

            @JvmField
            val instance = Holder.INSTANCE
        }
    }
}
