package app.core

import android.content.Context

import io.objectbox.BoxStore
import io.objectbox.BoxStoreBuilder
import io.objectbox.ModelBuilder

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

    @JvmStatic
    fun initObjectBox(context: Context) {
      // One store per process: the Application may be created again in the same process (a test
      // host), and the repository keeps the boxes of the first store.
      if (boxStore != null) {
        return
      }
      val modelBuilder = ModelBuilder()
      modelBuilder.lastEntityId(5, 2833240767761638963L)
      modelBuilder.lastIndexId(3, 6452946087183760645L)
      modelBuilder.lastRelationId(0, 0L)

      val entityFlags = 1

      val episode = modelBuilder.entity("Episode")
      episode.id(1, 8743197954940049082L)
      episode.lastPropertyId(5, 53533616191081974L)
      episode.flags(entityFlags)
      val episodeId = episode.property("id", 6)
      episodeId.id(1, 7712550945521554541L)
      episodeId.flags(1)
      val episodeContentId = episode.property("contentId", 9)
      episodeContentId.id(2, 8426454876098592584L)
      // 2080 = UNIQUE | INDEX_HASH: one row per contentId.
      episodeContentId.flags(2080)
      episodeContentId.indexId(1, 3397425545961555174L)
      episode.property("addTime", 6).id(3, 4711157843247196406L)
      episode.property("position", 6).id(4, 6033208501397188766L)
      episode.property("duration", 6).id(5, 53533616191081974L)
      episode.entityDone()

      val favorite = modelBuilder.entity("Favorite")
      favorite.id(2, 6515434630682160210L)
      favorite.lastPropertyId(4, 1418562622559118292L)
      favorite.flags(entityFlags)
      val favoriteId = favorite.property("id", 6)
      favoriteId.id(1, 1203048487060423918L)
      favoriteId.flags(1)
      val favoriteContentId = favorite.property("contentId", 9)
      favoriteContentId.id(2, 8216995796897714230L)
      favoriteContentId.flags(2080)
      favoriteContentId.indexId(2, 3860242741948538688L)
      favorite.property("addTime", 6).id(3, 6118597926618891661L)
      favorite.property("position", 6).id(4, 1418562622559118292L)
      favorite.entityDone()

      val history = modelBuilder.entity("History")
      history.id(3, 6057578665519091225L)
      history.lastPropertyId(5, 1109485113490392717L)
      history.flags(entityFlags)
      val historyId = history.property("id", 6)
      historyId.id(1, 8977374496120259488L)
      historyId.flags(1)
      val historyContentId = history.property("contentId", 9)
      historyContentId.id(2, 6266827398637024275L)
      historyContentId.flags(2080)
      historyContentId.indexId(3, 6452946087183760645L)
      history.property("addTime", 6).id(3, 3327433154143604780L)
      history.property("position", 6).id(4, 4794292031102680441L)
      history.property("duration", 6).id(5, 1109485113490392717L)
      history.entityDone()

      val movie = modelBuilder.entity("Movie")
      movie.id(4, 7040651103984526693L)
      movie.lastPropertyId(18, 4353536667382782235L)
      movie.flags(entityFlags)
      val movieId = movie.property("id", 6)
      movieId.id(1, 5454942974310053290L)
      movieId.flags(1)
      movie.property("contentId", 9).id(2, 4480545699726147439L)
      movie.property("casts", 9).id(3, 992744550609210411L)
      movie.property("descriptionEn", 9).id(4, 2712573672444431643L)
      movie.property("duration", 9).id(5, 7012588598381698235L)
      movie.property("genre", 9).id(6, 3267253151843250605L)
      movie.property("releaseDate", 9).id(7, 1419559480742994215L)
      movie.property("titleEn", 9).id(8, 9031537629658699961L)
      val movieScore = movie.property("scoreDouble", 8)
      movieScore.id(9, 6419027883037020832L)
      movieScore.flags(2)
      movie.property("type", 5).id(10, 5644141371143148507L)
      movie.property("releaseYear", 5).id(11, 5526530305639140857L)
      movie.property("movieSourceType", 5).id(12, 3895532986080284092L)
      movie.property("urls", 9).id(13, 4874620921592683861L)
      movie.property("vtts", 9).id(14, 1669699734964329560L)
      movie.property("lut", 6).id(15, 6240875693717890423L)
      movie.property("quality", 9).id(16, 4160080329968494897L)
      movie.property("imageLargeScreen", 9).id(17, 4272016501471397162L)
      movie.property("imagePortraitSmall", 9).id(18, 4353536667382782235L)
      movie.entityDone()

      val vodCategory = modelBuilder.entity("VodCategory")
      vodCategory.id(5, 2833240767761638963L)
      vodCategory.lastPropertyId(7, 5174507383417571256L)
      vodCategory.flags(entityFlags)
      val vodCategoryId = vodCategory.property("id", 6)
      vodCategoryId.id(1, 8471542492188765183L)
      vodCategoryId.flags(1)
      vodCategory.property("name", 9).id(2, 7060125034382276212L)
      vodCategory.property("type", 5).id(3, 7645682751477199220L)
      val vodCategorySortId = vodCategory.property("sortId", 5)
      vodCategorySortId.id(4, 1163871503759287971L)
      vodCategorySortId.flags(2)
      val vodCategorySourceType = vodCategory.property("sourceType", 5)
      vodCategorySourceType.id(5, 1601807701991914875L)
      vodCategorySourceType.flags(2)
      vodCategory.property("sourceName", 9).id(6, 719365660732921978L)
      vodCategory.property("icon", 9).id(7, 5174507383417571256L)
      vodCategory.entityDone()

      // Serialize the model table into the flat buffer
      val model = modelBuilder.build()

      val boxStoreBuilder = BoxStoreBuilder(model)
      boxStoreBuilder.entity(EpisodeEntityInfo.instance)
      boxStoreBuilder.entity(FavoriteEntityInfo.instance)
      boxStoreBuilder.entity(HistoryEntityInfo.instance)
      boxStoreBuilder.entity(MovieEntityInfo.instance)
      boxStoreBuilder.entity(VodCategoryEntityInfo.instance)

      // The store goes to files/objectbox/objectbox of the application context.
      boxStoreBuilder.androidContext(context.applicationContext)
      boxStore = boxStoreBuilder.build()
    }

    @JvmField
    var boxStore: BoxStore? = null
}
