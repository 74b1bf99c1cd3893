package com.renbera.modules.factsfamily

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbera.general.api.Resource
import com.renbera.general.api.Status
import com.renbera.general.appsetup.AppSetupManager
import com.renbera.modules.chat.ChatManager
import com.renbera.modules.factsfamily.api.FactsApiService
import com.renbera.modules.factsfamily.api.model.School
import com.renbera.modules.factsfamily.api.model.Student
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The family's schools and students, and which school and student a FACTS screen shows. */
open class StudentViewModel(
    val apiService: FactsApiService,
    val appSetupManager: AppSetupManager,
    val chatManager: ChatManager
) : ViewModel() {
    /** Schools by school code. */
    val schools = MutableLiveData<Map<String, School>>()

    val selectedSchool = MutableLiveData<School>()

    val selectedStudent = MutableLiveData<Student>()

    /** Blank while there is no error. */
    val errorMessage = MutableLiveData("")

    var darkAccentColor: MutableLiveData<Int>? = MutableLiveData()

    /** Loads the schools in the background; the answer lands on the main thread. */
    fun fetchStudentInfo() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { apiService.getStudentInfo() }?.let { showStudentInfo(it) }
        }
    }

    private fun showStudentInfo(resource: Resource<List<School>>) {
        if (resource.status == Status.SUCCESS) {
            errorMessage.value = ""
            schools.value = resource.data.orEmpty().associateBy { it.schoolCode }
        } else {
            errorMessage.value = resource.message?.ifBlank { null } ?: "Unable to load students"
        }
    }

    /** Selects the school and its first student. */
    fun selectSchoolBySchoolCode(schoolCode: String) {
        val school = schools.value?.get(schoolCode) ?: return
        selectedSchool.value = school
        selectedStudent.value = school.students?.firstOrNull()
    }
}
