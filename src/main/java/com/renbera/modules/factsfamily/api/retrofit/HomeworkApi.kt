/*
 * Declares the Retrofit GET endpoint for one student's homework in one term and school year at one
 * school, with the student id in the path and everything else as query parameters.
 */
package com.renbera.modules.factsfamily.api.retrofit

import com.renbera.modules.factsfamily.api.model.homework.HomeworkResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeworkApi : FactsApi {
    @GET("homework/{studentId}")
    suspend fun getHomeworkForStudent(
        @Path("studentId") studentId: String,
        @Query("termId") termId: Int,
        @Query("schoolYearId") schoolYearId: Int,
        @Query("schoolCode") schoolCode: String
    ): HomeworkResponse?
}
