/*
 * Collects stand-alone static helpers in a companion object, plus a small instance side that
 * implements four callback interfaces. The helpers cover sentinel symbols, snapshot-state
 * factories, packing two floats into one Long, and 3×3 colour matrix math. In that math,
 * convertColorSpace calls adaptWhitePoint, which in turn uses transformVectorInPlace,
 * multiplyComponents, invertMatrix3 and multiplyMatrices. initObjectBox serialises a five-entity
 * schema, registers the entity infos, resolves the storage folder and only then stores the opened
 * store in boxStore, so boxStore is null until that call succeeds. The instance methods are no-op
 * URL and release callbacks plus writing GIF source bytes to a file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import android.content.Context
import android.graphics.Matrix
import android.util.Log

import androidx.compose.runtime.ParcelableSnapshotMutableState

import io.objectbox.BoxStore

import java.io.File
import java.io.IOException
import java.lang.reflect.Method

import kotlin.math.abs
import kotlin.math.sign

import kotlinx.coroutines.flow.m0_2
import kotlinx.coroutines.internal.Symbol

import com.bumptech.glide.manager.g_2

import com.elmeren.traveler.entity.EpisodeEntityInfo
import com.elmeren.traveler.entity.FavoriteEntityInfo
import com.elmeren.traveler.entity.HistoryEntityInfo
import com.elmeren.traveler.entity.MovieEntityInfo
import com.elmeren.traveler.entity.VodCategoryEntityInfo

import app.state.WrappedValue
import cache.CacheStore
import color.ChromaticAdaptation
import color.ColorModel
import color.ColorSpace
import color.RgbColorSpace
import color.WhitePoint
import common.Globals
import geometry.CornerRadii
import geometry.RoundedRect
import gif.GifImage
import immutable.ImmutableSeq
import load.EncodeOptions
import load.EncodeStrategy
import load.FileEncoder
import model.SchemaBuilder
import model.StoreBuilder
import nodes.LayoutTarget
import properties.PropertyKey
import properties.PropertySet
import resource.ResourceHolder
import snapshot.BeginHandler
import snapshot.EndHandler
import snapshot.EqualityPolicy
import snapshot.MutationPolicy
import snapshot.ObservedBlock
import snapshot.ObserverRegistry
import util.ByteBufferFiles
import vectors.SmallVector
import view.ViewUtils

/**
 * Every constructor delegates to the no-argument one, so variant and context are discarded.
 */
class AppUtils() : UrlCallback, ViewUtils.Callback, FileEncoder, g_2 {
  constructor(variant: Int) : this()

  constructor(context: Context) : this()

  companion object {
    @JvmField
    val CONDITION_FALSE = Symbol("CONDITION_FALSE")

    // Math.round rounds half up, so 2.5f gives 3 and -2.5f gives -2; values beyond the Int range
    // clamp to Int.MIN_VALUE or Int.MAX_VALUE. NaN is rejected before rounding.
    @JvmStatic
    fun roundToInt(value: Float): Int {
      if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
      }
      return Math.round(value)
    }

    // Elements are joined with bare commas and no brackets or spaces; a null element appears as
    // "null". For example, [1, null, "a"] gives "1,null,a", and an empty list gives "".
    @JvmStatic
    fun joinToString(group: List<Any?>): String {
      val sb = StringBuilder()
      sb.append("")
      var count = 0
      for (element in group) {
        // The comma is written before every element except the first, so no trailing separator
        // appears.
        count++
        if (count > 1) sb.append(",")
        sb.append(element)
      }
      sb.append("")
      return sb.toString()
    }

    @JvmField
    val ATTRS_WITH_ID = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)
    @JvmField
    val ATTRS_NAME_TAG = intArrayOf(android.R.attr.name, android.R.attr.tag)

    // The policy passed in is handed to the Parcelable snapshot state unchanged;
    // createDefaultState is the shortcut for the equality policy.
    @JvmStatic
    fun createMutableState(value: Any?, policy: MutationPolicy): ParcelableSnapshotMutableState<Any?> {
      return ParcelableSnapshotMutableState(value, policy)
    }

    @JvmStatic
    fun getByKey(ctx: PropertySet, key: PropertyKey): Any? {
      return ctx.map.get(key)
    }

    // a's raw bits fill the upper 32 bits and b's fill the lower 32. For example, 1f and -1f give
    // 0x3F800000BF800000. Without the mask, b's negative bit pattern would sign-extend and
    // overwrite a's half with ones.
    @JvmStatic
    fun packFloats(a: Float, b: Float): Long {
      val aBits = (a.toBits().toLong()) shl 32
      val bBits = b.toBits().toLong() and 0xFFFFFFFFL
      return aBits or bBits
    }

    // Shared instance; UrlCallback.DEFAULT builds its own separate AppUtils.
    @JvmField
    val INSTANCE = AppUtils()

    // Returns null whenever there is no beyond-bounds layout, whatever the direction. Otherwise
    // only directions 1 to 6 are accepted, and the layout is extended toward that direction with
    // the callback; anything else throws IllegalStateException.
    @JvmStatic
    fun findBeyondBoundsItem(
      f: LayoutTarget,
      possibleBounds: Int,
      closeboundsHolder: (Any?) -> Any?
    ): Any? {
      val bounds = f.beyondBoundsLayout
      if (bounds != null) {
        return when (possibleBounds) {
          5, 6, 3, 4, 1, 2 -> bounds.layout(possibleBounds, closeboundsHolder)
          else -> error("Unsupported direction for beyond bounds layout")
        }
      }
      return null
    }

    // Pushes the (a, b) pair onto the registry's sequence for as long as the block runs. The
    // finally block puts back the earlier value even when execute throws, so nested calls stack
    // their pairs and unwind them in reverse order.
    @JvmStatic
    fun runInContext(a: BeginHandler, b: EndHandler, transformText: ObservedBlock) {
      val local = ObserverRegistry.current
      val oldMgr = local.get() as ImmutableSeq?
      try {
        val current = local.get() as ImmutableSeq?
        val newMgr = (current ?: SmallVector.EMPTY).add(Pair(a, b))
        local.set(newMgr)
        transformText.execute()
      } finally {
        local.set(oldMgr)
      }
    }

    @JvmField
    val EMPTY = Symbol("EMPTY")

    @JvmField
    var cacheStore: CacheStore? = null

    @JvmStatic
    @JvmName("create")
    fun <T> create(evaluate: () -> T): WrappedValue<T> {
      return WrappedValue(evaluate)
    }

    // Same as createMutableState with the shared EqualityPolicy instance.
    @JvmStatic
    fun createDefaultState(value: Any?): ParcelableSnapshotMutableState<Any?> {
      return createMutableState(value, EqualityPolicy.INSTANCE)
    }

    @JvmStatic
    fun createRoundRect(left: Float, top: Float, right: Float, bottom: Float, radius: Long): RoundedRect {
      val radiusX = CornerRadii.xOf(radius)
      val radiusY = CornerRadii.yOf(radius)
      // Same x/y radius for all four corners
      val corner = (radiusX.toBits().toLong() shl 32) or (radiusY.toBits().toLong() and 0xFFFFFFFFL)
      return RoundedRect(left, top, right, bottom, corner, corner, corner, corner)
    }

    // Values whose lower 32 bits are non-zero sort before those whose lower bits are zero. When
    // both match, the floats held in the upper 32 bits are compared and the result is -1, 0 or 1.
    // For example, high floats 2f and 1f give 1. A NaN difference has a NaN sign, and toInt turns
    // it into 0.
    @JvmStatic
    fun compareColorValues(a: Long, b: Long): Int {
      val aLowSet = isLowBitsSet(a)
      val bLowSet = isLowBitsSet(b)
      if (aLowSet != bLowSet) {
        return if (aLowSet) -1 else 1
      }

      val aFuzz = Float.fromBits((a shr 32).toInt())
      val bFuzz = Float.fromBits((b shr 32).toInt())
      return (aFuzz - bFuzz).sign.toInt()
    }

    // Throws when the application context is null, when either reflective call fails, when the
    // files folder is null or missing, or when the base folder cannot be made. boxStore is
    // assigned only as the last step.
    @JvmStatic
    fun initObjectBox(context: Context) {
      val modelBuilder = SchemaBuilder()
      // modelId and modelUID repeat VodCategory's id and uid (5), and lastIndexId and lastIndexUid
      // repeat History's contentId index (3), so they name the highest entity and index used
      // below. No relations are defined, hence the zeros.
      modelBuilder.modelId = 5
      modelBuilder.modelUID = 2833240767761638963L
      modelBuilder.lastIndexId = 3
      modelBuilder.lastIndexUid = 6452946087183760645L
      modelBuilder.lastRelationId = 0
      modelBuilder.lastRelationUid = 0L

      val entityFlags = 1

      // Each entity gets its id, then a lastPropertyId repeating the id and uid of its highest
      // property (here duration, 5), then its properties, and is closed with entityDone before the
      // next EntityDef starts.
      val episode = modelBuilder.EntityDef("Episode")
      episode.id(1, 8743197954940049082L)
      episode.lastPropertyId(5, 53533616191081974L)
      episode.flags = entityFlags
      val episodeId = episode.property(6, "id")
      episodeId.id(1, 7712550945521554541L)
      episodeId.flags(1)
      // contentId is indexed in Episode, Favorite and History with index ids 1, 2 and 3;
      // checkNotFinished precedes each direct field write on the property builder.
      val episodeContentId = episode.property(9, "contentId")
      episodeContentId.id(2, 8426454876098592584L)
      episodeContentId.checkNotFinished()
      episodeContentId.propertyFlags = 2080
      episodeContentId.checkNotFinished()
      episodeContentId.indexId = 1
      episodeContentId.indexUid = 3397425545961555174L
      episode.property(6, "addTime").id(3, 4711157843247196406L)
      episode.property(6, "position").id(4, 6033208501397188766L)
      episode.property(6, "duration").id(5, 53533616191081974L)
      episode.entityDone()

      val favorite = modelBuilder.EntityDef("Favorite")
      favorite.id(2, 6515434630682160210L)
      favorite.lastPropertyId(4, 1418562622559118292L)
      favorite.flags = entityFlags
      val favoriteId = favorite.property(6, "id")
      favoriteId.id(1, 1203048487060423918L)
      favoriteId.flags(1)
      val favoriteContentId = favorite.property(9, "contentId")
      favoriteContentId.id(2, 8216995796897714230L)
      favoriteContentId.checkNotFinished()
      favoriteContentId.propertyFlags = 2080
      favoriteContentId.checkNotFinished()
      favoriteContentId.indexId = 2
      favoriteContentId.indexUid = 3860242741948538688L
      favorite.property(6, "addTime").id(3, 6118597926618891661L)
      favorite.property(6, "position").id(4, 1418562622559118292L)
      favorite.entityDone()

      val history = modelBuilder.EntityDef("History")
      history.id(3, 6057578665519091225L)
      history.lastPropertyId(5, 1109485113490392717L)
      history.flags = entityFlags
      val historyId = history.property(6, "id")
      historyId.id(1, 8977374496120259488L)
      historyId.flags(1)
      val historyContentId = history.property(9, "contentId")
      historyContentId.id(2, 6266827398637024275L)
      historyContentId.checkNotFinished()
      historyContentId.propertyFlags = 2080
      historyContentId.checkNotFinished()
      historyContentId.indexId = 3
      historyContentId.indexUid = 6452946087183760645L
      history.property(6, "addTime").id(3, 3327433154143604780L)
      history.property(6, "position").id(4, 4794292031102680441L)
      history.property(6, "duration").id(5, 1109485113490392717L)
      history.entityDone()

      val movie = modelBuilder.EntityDef("Movie")
      movie.id(4, 7040651103984526693L)
      movie.lastPropertyId(18, 4353536667382782235L)
      movie.flags = entityFlags
      val movieId = movie.property(6, "id")
      movieId.id(1, 5454942974310053290L)
      movieId.flags(1)
      // Unlike the other three contentId properties, Movie's has no index.
      movie.property(9, "contentId").id(2, 4480545699726147439L)
      movie.property(9, "casts").id(3, 992744550609210411L)
      movie.property(9, "descriptionEn").id(4, 2712573672444431643L)
      movie.property(9, "duration").id(5, 7012588598381698235L)
      movie.property(9, "genre").id(6, 3267253151843250605L)
      movie.property(9, "releaseDate").id(7, 1419559480742994215L)
      movie.property(9, "titleEn").id(8, 9031537629658699961L)
      val movieScore = movie.property(8, "scoreDouble")
      movieScore.id(9, 6419027883037020832L)
      movieScore.flags(2)
      movie.property(5, "type").id(10, 5644141371143148507L)
      movie.property(5, "releaseYear").id(11, 5526530305639140857L)
      movie.property(5, "movieSourceType").id(12, 3895532986080284092L)
      movie.property(9, "urls").id(13, 4874620921592683861L)
      movie.property(9, "vtts").id(14, 1669699734964329560L)
      movie.property(6, "lut").id(15, 6240875693717890423L)
      movie.property(9, "quality").id(16, 4160080329968494897L)
      movie.property(9, "imageLargeScreen").id(17, 4272016501471397162L)
      movie.property(9, "imagePortraitSmall").id(18, 4353536667382782235L)
      movie.entityDone()

      val vodCategory = modelBuilder.EntityDef("VodCategory")
      vodCategory.id(5, 2833240767761638963L)
      vodCategory.lastPropertyId(7, 5174507383417571256L)
      vodCategory.flags = entityFlags
      val vodCategoryId = vodCategory.property(6, "id")
      vodCategoryId.id(1, 8471542492188765183L)
      vodCategoryId.flags(1)
      vodCategory.property(9, "name").id(2, 7060125034382276212L)
      vodCategory.property(5, "type").id(3, 7645682751477199220L)
      val vodCategorySortId = vodCategory.property(5, "sortId")
      vodCategorySortId.id(4, 1163871503759287971L)
      vodCategorySortId.flags(2)
      val vodCategorySourceType = vodCategory.property(5, "sourceType")
      vodCategorySourceType.id(5, 1601807701991914875L)
      vodCategorySourceType.flags(2)
      vodCategory.property(9, "sourceName").id(6, 719365660732921978L)
      vodCategory.property(9, "icon").id(7, 5174507383417571256L)
      vodCategory.entityDone()

      // Serialize the model table into the flat buffer
      val fbb = modelBuilder.buffer
      // The name string and entity vector are built before startTable, because a FlatBuffers table
      // cannot be open while other objects are being created.
      val nameOffset = fbb.createString("default")
      val entitiesOffset = modelBuilder.createVector(modelBuilder.entityOffsets)
      fbb.startTable(9)
      fbb.addOffset(1, nameOffset)
      fbb.addInt(0, 2)
      // These lines add a long field by hand: align for 8 bytes, move space back 8, write the
      // value 1L there, then slot(2) records its position as field 2.
      fbb.prep(8, 0)
      fbb.space -= 8
      fbb.byteBuffer.putLong(fbb.space, 1L)
      fbb.slot(2)
      fbb.addOffset(3, entitiesOffset)
      val entityId = modelBuilder.modelId
      // Each id/uid pair is written as an inline struct, which must happen while the table is
      // still open.
      if (entityId != null) {
        fbb.addStruct(4, ModelHelpers.writeIdUid(fbb, entityId, modelBuilder.modelUID))
      }
      val indexId = modelBuilder.lastIndexId
      if (indexId != null) {
        fbb.addStruct(5, ModelHelpers.writeIdUid(fbb, indexId, modelBuilder.lastIndexUid))
      }
      val relationId = modelBuilder.lastRelationId
      if (relationId != null) {
        fbb.addStruct(7, ModelHelpers.writeIdUid(fbb, relationId, modelBuilder.lastRelationUid))
      }
      val rootTable = fbb.endTable()
      // Finish the buffer with the offset of the root table
      fbb.prep(fbb.minAlign, 4)
      fbb.prep(4, 0)
      val rootOffset = fbb.offset() - rootTable + 4
      fbb.space -= 4
      fbb.byteBuffer.putInt(fbb.space, rootOffset)
      // Moving the position to space marks where the finished data begins, and sizedByteArray
      // copies from that point on.
      fbb.byteBuffer.position(fbb.space)
      fbb.finished = true
      val model = fbb.sizedByteArray()

      val boxStoreBuilder = StoreBuilder(model)
      val entityInfos = boxStoreBuilder.entityInfoList
      // Registers the generated info for each of the five entities described in the model bytes.
      entityInfos.add(EpisodeEntityInfo.INSTANCE)
      entityInfos.add(FavoriteEntityInfo.INSTANCE)
      entityInfos.add(HistoryEntityInfo.INSTANCE)
      entityInfos.add(MovieEntityInfo.INSTANCE)
      entityInfos.add(VodCategoryEntityInfo.INSTANCE)

      val applicationContext: Context? = context.applicationContext
      if (applicationContext == null) {
        throw NullPointerException("Context may not be null")
      }
      // Any reflection failure, including one thrown by the invoked method, is wrapped in a
      // RuntimeException that keeps the cause.
      val appContext: Any? = try {
        applicationContext.javaClass.getMethod("getApplicationContext").invoke(applicationContext)
      } catch (e: Exception) {
        throw RuntimeException("context must be a valid Android Context", e)
      }
      boxStoreBuilder.context = appContext
      val filesDir: File? = try {
        val method: Method = applicationContext.javaClass.getMethod("getFilesDir")
        // A null result is retried exactly once. If it is still null, the check after the try
        // throws IllegalStateException.
        var dir = method.invoke(applicationContext) as File?
        if (dir == null) {
          System.err.println("getFilesDir() returned null - retrying once...")
          dir = method.invoke(applicationContext) as File?
        }
        dir
      } catch (e: Exception) {
        throw RuntimeException(
          "Could not init with given Android context (must be sub class of android.content.Context)", e)
      }
      if (filesDir == null) {
        throw IllegalStateException("Android files dir is null")
      }
      // The files folder is only checked here and is never created; the objectbox subfolder below
      // it is created.
      if (!filesDir.exists()) {
        throw IllegalStateException("Android files dir does not exist")
      }
      var storeName = "objectbox"
      val baseDir = File(filesDir, "objectbox")
      if (!baseDir.exists()) {
        // Existence is checked again after mkdir, so a failed create surfaces as an exception. An
        // existing plain file at that path is rejected by the isDirectory check.
        baseDir.mkdir()
        if (!baseDir.exists()) {
          throw RuntimeException("Could not init Android base dir at " + baseDir.absolutePath)
        }
      }
      if (!baseDir.isDirectory) {
        throw RuntimeException("Android base dir is not a dir: " + baseDir.absolutePath)
      }
      // The folder is set only when the builder has none. The name defaults to "objectbox" unless
      // the builder already carries one, so the default path is filesDir/objectbox/objectbox.
      if (boxStoreBuilder.directory == null) {
        val configuredName = boxStoreBuilder.name
        if (configuredName != null) {
          storeName = configuredName
        }
        boxStoreBuilder.name = storeName
        boxStoreBuilder.directory = File(baseDir, storeName)
      }
      boxStore = BoxStore(boxStoreBuilder)
    }

    @JvmField
    var boxStore: BoxStore? = null

    // Runs the handler with cause. If the handler throws a different exception, cause is attached
    // to it as suppressed and the new exception is rethrown. The identity check stops an exception
    // from being suppressed into itself.
    @JvmStatic
    suspend fun invokeCatching(obj: m0_2, handler: suspend m0_2.(Throwable?) -> Unit, cause: Throwable?) {
      try {
        handler(obj, cause)
      } catch (ex: Throwable) {
        if (cause != null && cause !== ex) Globals.addSuppressed(ex, cause)
        throw ex
      }
    }

    @JvmField
    val OFFER_SUCCESS = Symbol("OFFER_SUCCESS")

    @JvmField
    val OFFER_FAILED = Symbol("OFFER_FAILED")

    // b is a column-major 3×3 matrix, and a[i] scales row i, so the result is diag(a)·b. For
    // example, a = (2, 1, 1) with b as the identity gives diag(2, 1, 1).
    @JvmStatic
    fun multiplyComponents(a: FloatArray, b: FloatArray): FloatArray {
      return floatArrayOf(
        a[0] * b[0], a[1] * b[1], a[2] * b[2],
        a[0] * b[3], a[1] * b[4], a[2] * b[5],
        a[0] * b[6], a[1] * b[7], a[2] * b[8]
      )
    }

    // Builds M⁻¹·diag(dst/src)·M, with every ratio taken after both white points pass through M.
    // Both white-point arrays are overwritten with their transformed values. A zero in the
    // transformed source gives an infinite or NaN scale.
    @JvmStatic
    fun adaptWhitePoint(
      adaptationMatrix: FloatArray,
      srcWhitePoint: FloatArray,
      dstWhitePoint: FloatArray
    ): FloatArray {
      transformVectorInPlace(adaptationMatrix, srcWhitePoint)
      transformVectorInPlace(adaptationMatrix, dstWhitePoint)
      val dstScale = floatArrayOf(
        dstWhitePoint[0] / srcWhitePoint[0],
        dstWhitePoint[1] / srcWhitePoint[1],
        dstWhitePoint[2] / srcWhitePoint[2]
      )
      val invertedMatrix = invertMatrix3(adaptationMatrix)
      return multiplyMatrices(invertedMatrix, multiplyComponents(dstScale, adaptationMatrix))
    }

    @JvmField
    val ENQUEUE_FAILED = Symbol("ENQUEUE_FAILED")

    // m is column-major, so a, b and c form the first row. The inverse is the adjugate divided by
    // the determinant. For example, diag(2, 4, 5) has det 40 and inverts to diag(0.5, 0.25, 0.2).
    // A zero determinant yields infinite or NaN entries rather than an exception.
    @JvmStatic
    fun invertMatrix3(m: FloatArray): FloatArray {
      val a = m[0]
      val b = m[3]
      val c = m[6]
      val d = m[1]
      val e = m[4]
      val f = m[7]
      val g = m[2]
      val h = m[5]
      val i = m[8]

      val t00 = e * i - f * h
      val t01 = f * g - d * i
      val t02 = d * h - e * g
      val det = a * t00 + b * t01 + c * t02

      val result = FloatArray(m.size)
      result[0] = t00 / det
      result[1] = t01 / det
      result[2] = t02 / det

      result[3] = (c * h - b * i) / det
      result[4] = (i * a - c * g) / det
      result[5] = (g * b - h * a) / det

      result[6] = (b * f - c * e) / det
      result[7] = (c * d - f * a) / det
      result[8] = (a * e - b * d) / det
      return result
    }

    // Column-major product a·b: column j of the result is a applied to column j of b. Applied to a
    // vector, b therefore acts first.
    @JvmStatic
    fun multiplyMatrices(a: FloatArray, b: FloatArray): FloatArray {
      val r = FloatArray(9)

      r[0] = a[0] * b[0] + a[3] * b[1] + a[6] * b[2]
      r[1] = a[1] * b[0] + a[4] * b[1] + a[7] * b[2]
      r[2] = a[2] * b[0] + a[5] * b[1] + a[8] * b[2]

      r[3] = a[0] * b[3] + a[3] * b[4] + a[6] * b[5]
      r[4] = a[1] * b[3] + a[4] * b[4] + a[7] * b[5]
      r[5] = a[2] * b[3] + a[5] * b[4] + a[8] * b[5]

      r[6] = a[0] * b[6] + a[3] * b[7] + a[6] * b[8]
      r[7] = a[1] * b[6] + a[4] * b[7] + a[7] * b[8]
      r[8] = a[2] * b[6] + a[5] * b[7] + a[8] * b[8]

      return r
    }

    // getValues writes the 3×3 matrix row-major into the first nine slots. Those values are saved,
    // then spread into a column-major 4×4 whose z row and z column are identity. The array needs
    // at least 16 elements. For example, the x translation read from slot 2 ends up at index 12.
    @JvmStatic
    fun matrixToFloat4x4(matrix: Matrix, float4x4: FloatArray) {
      matrix.getValues(float4x4)
      val row1x = float4x4[0]
      val row1y = float4x4[1]
      val row1z = float4x4[2]
      val row2x = float4x4[3]
      val row2y = float4x4[4]
      val row2z = float4x4[5]
      val row3x = float4x4[6]
      val row3y = float4x4[7]
      val row3z = float4x4[8]
      float4x4[0] = row1x
      float4x4[1] = row2x
      float4x4[2] = 0f
      float4x4[3] = row3x
      float4x4[4] = row1y
      float4x4[5] = row2y
      float4x4[6] = 0f
      float4x4[7] = row3y
      float4x4[8] = 0f
      float4x4[9] = 0f
      float4x4[10] = 1f
      float4x4[11] = 0f
      float4x4[12] = row1z
      float4x4[13] = row2z
      float4x4[14] = 0f
      float4x4[15] = row3z
    }

    // Only RGB spaces whose white point differs from Globals.whitePoint by 0.001 or more in x or y
    // are rebuilt; every other space is returned as it is. The copy keeps the name, primaries,
    // transfer functions and range, and swaps in the target white point.
    @JvmStatic
    fun convertColorSpace(color: ColorSpace): ColorSpace {
      val target = Globals.whitePoint
      val adaptation = ChromaticAdaptation.STANDARD
      val rgbModel = ColorModel.RGB
      if (ColorModel.matches(color.model, rgbModel)) {
        val c = color as RgbColorSpace
        val source = c.whitePoint
        if (!isNearlyEqual(source, target)) {
          val targetWhitePoint = target.toXyz()
          val sourceWhitePoint = source.toXyz()
          val adaptationMatrix = adaptation.matrix
          val adaptedSourceToXyz = adaptWhitePoint(adaptationMatrix, sourceWhitePoint, targetWhitePoint)
          // Column-major order means c.transform runs first and the white-point adaptation second.
          val transform = multiplyMatrices(adaptedSourceToXyz, c.transform)
          return RgbColorSpace(
            c.name, c.primaries, target, transform, c.oetf,
            c.eotf, c.min, c.max, c.transferParameters, -1
          )
        }
      }
      return color
    }

    // For example, 0x1_00000000 gives false because only the upper half is set.
    @JvmStatic
    fun isLowBitsSet(a: Long): Boolean {
      return (a and 0xFFFFFFFFL).toInt() != 0
    }

    @JvmField
    val POLL_FAILED = Symbol("POLL_FAILED")

    @JvmField
    val ON_CLOSE_HANDLER_INVOKED = Symbol("ON_CLOSE_HANDLER_INVOKED")

    // Identical objects match at once. Otherwise both x and y must differ by strictly less than
    // 0.001, so a gap of exactly 0.001 counts as different.
    @JvmStatic
    fun isNearlyEqual(a: WhitePoint, b: WhitePoint): Boolean {
      if (a === b) return true
      val deltaX = abs(a.x - b.x)
      val deltaY = abs(a.y - b.y)
      return deltaX < 0.001f && deltaY < 0.001f
    }

    @JvmStatic
    fun transformVectorInPlace(matrix: FloatArray, vector: FloatArray) {
      // The three inputs are copied first so that later rows use the original values; without the
      // copies, vector[1] would be computed from the already-updated vector[0].
      val x = vector[0]
      val y = vector[1]
      val z = vector[2]
      vector[0] = matrix[0] * x + matrix[3] * y + matrix[6] * z
      vector[1] = matrix[1] * x + matrix[4] * y + matrix[7] * z
      vector[2] = matrix[2] * x + matrix[5] * y + matrix[8] * z
    }
  }

  override fun onUrl(url: Url) {
    // 默认实现：不做任何事情
  }

  override fun onUrls(url: Url, urls: List<Endpoint>) {
    // 默认实现：不做任何事情
  }

  override fun writeGifData(data: Any?, file: File, options: EncodeOptions): Boolean {
    // data must be a ResourceHolder whose get returns a GifImage. A wrong type throws
    // ClassCastException, which is not caught here.
    val drawable = (data as ResourceHolder<*>).get() as GifImage
    try {
      // A read-only view shares the bytes but has its own position, so writing leaves the
      // decoder's buffer position untouched.
      ByteBufferFiles.write(
        drawable.state.loader.decoder.byteBuffer().asReadOnlyBuffer(),
        file
      )
      return true
    } catch (e: IOException) {
      if (Log.isLoggable("GifEncoder", 5)) {
        Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
      }
    }
    return false
  }

  override fun getEncodeStrategy(options: EncodeOptions): EncodeStrategy {
    // Returns SOURCE for any options, which matches writeGifData copying the stored bytes rather
    // than encoding again.
    return EncodeStrategy.SOURCE
  }

  override fun release() {
    // 默认实现：不做任何事情
  }
}
