/*
 * Loads the category list for the shared AppConfig status, creating that config on first use with
 * double-checked locking. The query is closed after its results are read.
 */
package app.network

import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.entity.VodCategoryEntityInfo
import com.elmeren.traveler.entity.VodCategory
import io.objectbox.query.QueryBuilder

class VodCategoryQuery(
    private val repository: DbApiHolder
) {
    suspend fun query(): List<VodCategory> {
        val dbApi = repository.dbApi
        // create the shared config on first use
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                if (AppConfig.instance == null) AppConfig.instance = AppConfig()
            }
        }
        val config = AppConfig.instance!!
        val queryBuilder = dbApi.vodCategoryBox.query(
            VodCategoryEntityInfo.typeProperty.equal(
                config.status
            )
        )
        // Skips empty names, then sorts ascending by sortId with name breaking ties: sortId 1
        // "Drama" comes before sortId 1 "Horror", which comes before sortId 2 "Action".
        queryBuilder.notEqual(VodCategoryEntityInfo.nameProperty, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
        queryBuilder.order(VodCategoryEntityInfo.sortIdProperty, 0)
        queryBuilder.order(VodCategoryEntityInfo.nameProperty, 0)
        val query = queryBuilder.build()
        val result = query.find()
        query.close()
        return result
    }
}
