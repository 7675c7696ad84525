package app.network

import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.entity.VodCategoryEntityInfo
import y7.c_2

class VodCategoryQuery(
    private val repository: DbApiHolder
) {
    suspend fun query(): List<Any> {
        val dbApi = repository.dbApi
        // create the shared config on first use
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        val config = AppConfig.instance!!
        // Only categories whose type equals the current config status are returned.
        val queryBuilder = dbApi.vodCategoryBox.h(
            c_2.a_2(
                VodCategoryEntityInfo.typeProperty,
                config.status
            )
        )
        queryBuilder.w(VodCategoryEntityInfo.nameProperty, "", 2)
        // Ordered by sortId, with name breaking ties.
        queryBuilder.x(VodCategoryEntityInfo.sortIdProperty, 0)
        queryBuilder.x(VodCategoryEntityInfo.nameProperty, 0)
        val query = queryBuilder.b()
        val result = query.e()
        // Closed after the result list is read.
        query.close()
        return result
    }
}
