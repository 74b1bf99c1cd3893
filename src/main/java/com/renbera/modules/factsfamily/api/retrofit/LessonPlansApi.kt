/*
 * Declares the Retrofit GET endpoint for one student's lesson plans in one term and school year;
 * unlike homework, it sends no school code and its result is not nullable.
 */
package com.renbera.modules.factsfamily.api.retrofit

import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LessonPlansApi : FactsApi {
    @GET("lessonplans/{studentId}")
    suspend fun getLessonPlansForStudent(
        @Path("studentId") studentId: String,
        @Query("termId") termId: Int,
        @Query("schoolYearId") schoolYearId: Int
    ): LessonPlansResponse
}
