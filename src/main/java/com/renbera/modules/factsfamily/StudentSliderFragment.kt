/*
 * Draws one TextView for each student of the view model's selected school and redraws the whole
 * list whenever the school or the student changes. The view model is handed in by newInstance
 * rather than injected or restored. The fragment must therefore be created through newInstance
 * before onCreateView runs.
 */
package com.renbera.modules.factsfamily

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renbera.general.databinding.FragmentStudentSliderBinding

/** The selected school's students; tapping one selects that student. */
class StudentSliderFragment : Fragment() {
    private lateinit var viewModel: StudentViewModel
    private lateinit var binding: FragmentStudentSliderBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStudentSliderBinding.inflate(inflater, container, false)
        // LiveData replays its current value on observe, so each observer draws once at start;
        // selecting a school also sets the student, which draws twice.
        viewModel.selectedSchool.observe(viewLifecycleOwner) { showStudents() }
        viewModel.selectedStudent.observe(viewLifecycleOwner) { showStudents() }
        return binding.root
    }

    private fun showStudents() {
        // Clearing first keeps each redraw from stacking new rows on the old ones.
        binding.studentList.removeAllViews()
        val selectedId = viewModel.selectedStudent.value?.studentId
        viewModel.selectedSchool.value?.students?.forEach { student ->
            val view = TextView(requireContext())
            view.text = student.name
            // These values are in pixels.
            view.setPadding(24, 16, 24, 16)
            if (student.studentId == selectedId) {
                view.setTypeface(view.typeface, Typeface.BOLD)
                viewModel.darkAccentColor?.value?.let { view.setTextColor(it) }
            }
            // Setting the student fires the observer above, which redraws the list with the new
            // choice in bold.
            view.setOnClickListener { viewModel.selectedStudent.value = student }
            binding.studentList.addView(view)
        }
    }

    companion object {
        fun newInstance(viewModel: StudentViewModel) = StudentSliderFragment().apply { this.viewModel = viewModel }
    }
}
