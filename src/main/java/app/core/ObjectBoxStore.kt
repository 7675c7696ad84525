/*
 * Describes five entities to ObjectBox by hand and opens the single store the app reads from
 * boxStore. initObjectBox declares Episode, Favorite, History, Movie and VodCategory with fixed
 * ids and uids, serializes that model, registers each entity's EntityInfo and builds the store.
 * Callers must run initObjectBox before they read boxStore, which is null until then.
 */
package app.core

import android.content.Context

import io.objectbox.BoxStore
import io.objectbox.BoxStoreBuilder
import io.objectbox.ModelBuilder
import io.objectbox.model.EntityFlags
import io.objectbox.model.PropertyFlags
import io.objectbox.model.PropertyType

import com.elmeren.traveler.entity.EpisodeEntityInfo
import com.elmeren.traveler.entity.FavoriteEntityInfo
import com.elmeren.traveler.entity.HistoryEntityInfo
import com.elmeren.traveler.entity.MovieEntityInfo
import com.elmeren.traveler.entity.VodCategoryEntityInfo

/**
 * The app's ObjectBox store: `initObjectBox` and `boxStore`, moved out of AppUtils (whose other
 * members are recovered library code) so that they compile on their own.
 */
object ObjectBoxStore {

    /**
     * Every id and uid below must stay as written for an existing database, because ObjectBox
     * matches entities, properties and indexes by uid. A new property takes the next id above its
     * entity's lastPropertyId, and lastPropertyId then moves to that property.
     */
    @JvmStatic
    fun initObjectBox(context: Context) {
      // One store per process: the Application may be created again in the same process (a test
      // host), and the repository keeps the boxes of the first store.
      if (boxStore != null) {
        return
      }
      val modelBuilder = ModelBuilder()
      // The last entity must be the highest entity id with its uid: 5 with this uid is
      // VodCategory, as declared further down.
      modelBuilder.lastEntityId(5, 2833240767761638963L)
      // Index 3 with this uid is History's contentId index, the highest of the three indexes
      // (Episode 1, Favorite 2, History 3).
      modelBuilder.lastIndexId(3, 6452946087183760645L)
      // 0 means that no entity declares a relation.
      modelBuilder.lastRelationId(0, 0L)

      // With this flag, ObjectBox creates each object through its no-argument constructor and then
      // fills the fields; all five entities share it.
      val entityFlags = EntityFlags.USE_NO_ARG_CONSTRUCTOR

      val episode = modelBuilder.entity("Episode")
      episode.id(1, 8743197954940049082L)
      // Repeats the id and uid of duration, property 5, the last property of Episode.
      episode.lastPropertyId(5, 53533616191081974L)
      episode.flags(entityFlags)
      val episodeId = episode.property("id", PropertyType.Long.toInt())
      episodeId.id(1, 7712550945521554541L)
      // ID marks the Long primary key that ObjectBox assigns on put, where 0 stands for a new
      // object.
      episodeId.flags(PropertyFlags.ID)
      val episodeContentId = episode.property("contentId", PropertyType.String.toInt())
      episodeContentId.id(2, 8426454876098592584L)
      // One row per contentId.
      episodeContentId.flags(PropertyFlags.UNIQUE or PropertyFlags.INDEX_HASH)
      episodeContentId.indexId(1, 3397425545961555174L)
      // Properties without flags are plain columns with no index, so queries on them scan the
      // whole box.
      episode.property("addTime", PropertyType.Long.toInt()).id(3, 4711157843247196406L)
      episode.property("position", PropertyType.Long.toInt()).id(4, 6033208501397188766L)
      episode.property("duration", PropertyType.Long.toInt()).id(5, 53533616191081974L)
      episode.entityDone()

      // Same layout as Episode but without duration, so lastPropertyId is position, property 4.
      val favorite = modelBuilder.entity("Favorite")
      favorite.id(2, 6515434630682160210L)
      favorite.lastPropertyId(4, 1418562622559118292L)
      favorite.flags(entityFlags)
      val favoriteId = favorite.property("id", PropertyType.Long.toInt())
      favoriteId.id(1, 1203048487060423918L)
      favoriteId.flags(PropertyFlags.ID)
      val favoriteContentId = favorite.property("contentId", PropertyType.String.toInt())
      favoriteContentId.id(2, 8216995796897714230L)
      // As in Episode, a put with a contentId that is already stored throws
      // UniqueViolationException instead of adding a second row.
      favoriteContentId.flags(PropertyFlags.UNIQUE or PropertyFlags.INDEX_HASH)
      favoriteContentId.indexId(2, 3860242741948538688L)
      favorite.property("addTime", PropertyType.Long.toInt()).id(3, 6118597926618891661L)
      favorite.property("position", PropertyType.Long.toInt()).id(4, 1418562622559118292L)
      favorite.entityDone()

      // Same five properties as Episode, with their own uids and index 3.
      val history = modelBuilder.entity("History")
      history.id(3, 6057578665519091225L)
      history.lastPropertyId(5, 1109485113490392717L)
      history.flags(entityFlags)
      val historyId = history.property("id", PropertyType.Long.toInt())
      historyId.id(1, 8977374496120259488L)
      historyId.flags(PropertyFlags.ID)
      val historyContentId = history.property("contentId", PropertyType.String.toInt())
      historyContentId.id(2, 6266827398637024275L)
      historyContentId.flags(PropertyFlags.UNIQUE or PropertyFlags.INDEX_HASH)
      historyContentId.indexId(3, 6452946087183760645L)
      history.property("addTime", PropertyType.Long.toInt()).id(3, 3327433154143604780L)
      history.property("position", PropertyType.Long.toInt()).id(4, 4794292031102680441L)
      history.property("duration", PropertyType.Long.toInt()).id(5, 1109485113490392717L)
      history.entityDone()

      // Movie's contentId has no flags, so unlike the other entities several Movie rows may share
      // one, and lookups by it use no index.
      val movie = modelBuilder.entity("Movie")
      movie.id(4, 7040651103984526693L)
      // 18 is imagePortraitSmall, the last of the eighteen properties.
      movie.lastPropertyId(18, 4353536667382782235L)
      movie.flags(entityFlags)
      val movieId = movie.property("id", PropertyType.Long.toInt())
      movieId.id(1, 5454942974310053290L)
      movieId.flags(PropertyFlags.ID)
      movie.property("contentId", PropertyType.String.toInt()).id(2, 4480545699726147439L)
      movie.property("casts", PropertyType.String.toInt()).id(3, 992744550609210411L)
      movie.property("descriptionEn", PropertyType.String.toInt()).id(4, 2712573672444431643L)
      movie.property("duration", PropertyType.String.toInt()).id(5, 7012588598381698235L)
      movie.property("genre", PropertyType.String.toInt()).id(6, 3267253151843250605L)
      movie.property("releaseDate", PropertyType.String.toInt()).id(7, 1419559480742994215L)
      movie.property("titleEn", PropertyType.String.toInt()).id(8, 9031537629658699961L)
      val movieScore = movie.property("scoreDouble", PropertyType.Double.toInt())
      movieScore.id(9, 6419027883037020832L)
      // NON_PRIMITIVE_TYPE tells ObjectBox the field is a Double wrapper, so null is stored and
      // read back as null instead of 0.
      movieScore.flags(PropertyFlags.NON_PRIMITIVE_TYPE)
      movie.property("type", PropertyType.Int.toInt()).id(10, 5644141371143148507L)
      movie.property("releaseYear", PropertyType.Int.toInt()).id(11, 5526530305639140857L)
      movie.property("movieSourceType", PropertyType.Int.toInt()).id(12, 3895532986080284092L)
      movie.property("urls", PropertyType.String.toInt()).id(13, 4874620921592683861L)
      movie.property("vtts", PropertyType.String.toInt()).id(14, 1669699734964329560L)
      movie.property("lut", PropertyType.Long.toInt()).id(15, 6240875693717890423L)
      movie.property("quality", PropertyType.String.toInt()).id(16, 4160080329968494897L)
      movie.property("imageLargeScreen", PropertyType.String.toInt()).id(17, 4272016501471397162L)
      movie.property("imagePortraitSmall", PropertyType.String.toInt()).id(18, 4353536667382782235L)
      movie.entityDone()

      // Its lastPropertyId 7 is icon, and its entity id 5 is the one lastEntityId names.
      val vodCategory = modelBuilder.entity("VodCategory")
      vodCategory.id(5, 2833240767761638963L)
      vodCategory.lastPropertyId(7, 5174507383417571256L)
      vodCategory.flags(entityFlags)
      val vodCategoryId = vodCategory.property("id", PropertyType.Long.toInt())
      vodCategoryId.id(1, 8471542492188765183L)
      vodCategoryId.flags(PropertyFlags.ID)
      vodCategory.property("name", PropertyType.String.toInt()).id(2, 7060125034382276212L)
      vodCategory.property("type", PropertyType.Int.toInt()).id(3, 7645682751477199220L)
      val vodCategorySortId = vodCategory.property("sortId", PropertyType.Int.toInt())
      vodCategorySortId.id(4, 1163871503759287971L)
      // Like scoreDouble, sortId and sourceType are Integer wrappers that may hold null, while
      // type stays a primitive int.
      vodCategorySortId.flags(PropertyFlags.NON_PRIMITIVE_TYPE)
      val vodCategorySourceType = vodCategory.property("sourceType", PropertyType.Int.toInt())
      vodCategorySourceType.id(5, 1601807701991914875L)
      vodCategorySourceType.flags(PropertyFlags.NON_PRIMITIVE_TYPE)
      vodCategory.property("sourceName", PropertyType.String.toInt()).id(6, 719365660732921978L)
      vodCategory.property("icon", PropertyType.String.toInt()).id(7, 5174507383417571256L)
      vodCategory.entityDone()

      // Serialize the model table into the flat buffer
      val model = modelBuilder.build()

      // Each EntityInfo registered below must match an entity of this model by name and ids, and
      // all five must be registered before build.
      val boxStoreBuilder = BoxStoreBuilder(model)
      boxStoreBuilder.entity(EpisodeEntityInfo.instance)
      boxStoreBuilder.entity(FavoriteEntityInfo.instance)
      boxStoreBuilder.entity(HistoryEntityInfo.instance)
      boxStoreBuilder.entity(MovieEntityInfo.instance)
      boxStoreBuilder.entity(VodCategoryEntityInfo.instance)

      // The store goes to files/objectbox/objectbox of the application context.
      boxStoreBuilder.androidContext(context.applicationContext)
      // build opens the files, creating them on the first run. boxStore is set only after the
      // store opened, so a build that throws leaves it null.
      boxStore = boxStoreBuilder.build()
    }

    @JvmField
    var boxStore: BoxStore? = null
}
