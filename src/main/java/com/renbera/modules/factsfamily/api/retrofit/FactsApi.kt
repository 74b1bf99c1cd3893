package com.renbera.modules.factsfamily.api.retrofit

import com.renbera.modules.factsfamily.api.model.School
import retrofit2.http.GET

/** The FACTS school-data API's calls that every FACTS screen makes. */
interface FactsApi {
    /** The family's schools, each with its students. */
    @GET("students")
    suspend fun getStudentInfo(): List<School>
}
