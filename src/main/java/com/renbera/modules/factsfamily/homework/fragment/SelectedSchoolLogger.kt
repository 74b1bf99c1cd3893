/*
 * Observes the selected school and writes each new value to the debug log under the
 * HomeworkFragment tag.
 */
package com.renbera.modules.factsfamily.homework.fragment

import androidx.lifecycle.Observer
import com.renbera.general.Log
import com.renbera.modules.factsfamily.api.model.School

/** The homework screen's selected-school observer. */
object SelectedSchoolLogger : Observer<School> {
    override fun onChanged(value: School) {
        Log.d("HomeworkFragment", "Selected school: $value")
    }
}
