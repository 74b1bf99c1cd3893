/*
 * Shows a student's homework in a vertical list, with spinners for school, date range, sort order
 * and class filter, plus buttons to step between terms. Data comes from the view model's LiveData.
 * A student change triggers a homework fetch, the homework response fills the class filter, each
 * new current range rebuilds the list adapter, and the range index moves the date spinner. User
 * choices flow back through selectSchoolBySchoolCode, setDateRangeSelection and filterClassId. The
 * fragment, its listeners and the static HomeworkAdapter.sortByDate flag share state through the
 * userSelectedDate flag and viewModel.filterClassId.
 */
package com.renbera.modules.factsfamily.homework.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbera.general.R
import com.renbera.general.base.BaseFragment
import com.renbera.general.databinding.FragmentHomeworkBinding
import com.renbera.modules.factsfamily.StudentSliderFragment
import com.renbera.modules.factsfamily.api.model.ClassDetail
import com.renbera.modules.factsfamily.api.model.School
import com.renbera.modules.factsfamily.api.model.homework.HomeworkDateRange
import com.renbera.modules.factsfamily.homework.HomeworkViewModel
import com.renbera.modules.factsfamily.homework.adapter.HomeworkAdapter

class HomeworkFragment : BaseFragment<HomeworkViewModel, FragmentHomeworkBinding>()  {

    /**
     * The custom getter ignores the backing field, so every read returns HomeworkViewModel's class
     * whatever was assigned.
     */
    override var viewModelType: Class<out HomeworkViewModel> = HomeworkViewModel::class.java
        get() = HomeworkViewModel::class.java
    override fun getLayoutRes(): Int {
        return R.layout.fragment_homework
    }

    /**
     * Stays null until onCreateView builds it from this fragment's view model, so the slider and
     * this screen share one view model.
     */
    var studentSliderFragment: StudentSliderFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater,container,savedInstanceState)
        // Built before initSlider so that the thread started there, which is handed this fragment,
        // can find it.
        studentSliderFragment = StudentSliderFragment.newInstance(viewModel)
        initSlider()
        return view
    }
    private fun initSlider() {
        // Runs on a new background thread; onCreateView returns the view without waiting for it.
        Thread(InitSliderRunnable(this)).start()
    }

    /**
     * Set to true when the user picks a school and reset to false whenever the selected student
     * changes.
     */
    private var schoolWasSelected = false
    /**
     * Starts true so spinner callbacks count as user choices. The currentRange index observer
     * clears it just before a programmatic setSelection, so that one callback is not sent back to
     * the view model. The date listener then sets it back to true.
     */
    private var userSelectedDate = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registers the observers and also starts fetchStudentInfo, so the LiveData sources are
        // live before the spinners below get listeners.
        initObservers()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.homeworkRecycler.layoutManager = layoutManager

        // The sort listener matches these labels literally in its when branches, so renaming one
        // means changing the branch too.
        val sortOptions = listOf("Date","Subject")
        val sortAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(requireContext(), R.layout.schedules_school_spinner_item, sortOptions)
        binding.sortSelector.adapter = sortAdapter
        binding.sortSelector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // Tags the chosen row by position; for example, choosing "Subject" gives
                // "sort_item_1".
                selectedItemView?.contentDescription = "sort_item_${position}"
                when(sortAdapter.getItem(position)){

                    "Date" ->{
                        // Child 0 of a spinner is the view showing the current selection, so this
                        // recolours the collapsed spinner text.
                        val v = adapterView?.getChildAt(0) as TextView?
                        v?.setTextColor(ContextCompat.getColor(requireContext(), R.color.sort_filter_spinner_item_color));
                        // Date sorting hides the class filter, because the filter is only
                        // reapplied while sorting by subject.
                        binding.filterSelector.visibility = View.GONE
                        binding.filterLabel.visibility = View.GONE

                        (binding.homeworkRecycler.adapter as HomeworkAdapter?)?.sortByDate()
                    }
                    "Subject" ->{

                        val v = adapterView?.getChildAt(0) as TextView?
                        v?.setTextColor(ContextCompat.getColor(requireContext(), R.color.sort_filter_spinner_item_color));
                        binding.filterSelector.visibility = View.VISIBLE
                        binding.filterLabel.visibility = View.VISIBLE
                        (binding.homeworkRecycler.adapter as HomeworkAdapter?)?.sortBySubject()

                        // Reapplies the saved class filter after a subject sort, but only when an
                        // adapter exists, the static sortByDate flag is false and the filter isn't
                        // "All Classes" (-1). With filterClassId 12, this calls filterByClass(12).
                        if((binding.homeworkRecycler.adapter as HomeworkAdapter?) != null && !HomeworkAdapter.sortByDate &&  viewModel.filterClassId != -1){
                            (binding.homeworkRecycler.adapter as HomeworkAdapter).filterByClass(viewModel.filterClassId)
                        }

                    }
                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
        // Starts on "Date"; the resulting callback runs the Date branch.
        binding.sortSelector.setSelection(0)


        binding.dateSelector.onItemSelectedListener =  object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // Programmatic selections from the view model are not forwarded back to it
                if(userSelectedDate){
                    // The position indexes the dateRangeList the spinner adapter was built from.
                    viewModel.setDateRangeSelection(position)
                }
                userSelectedDate = true
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }

        // After the term changes, the class filter is reapplied when sorting by subject. Unlike
        // the sort branch, a filter of -1 is passed through as well.
        binding.nextTerm.setOnClickListener {
            viewModel.onNextClicked()

            if((binding.homeworkRecycler.adapter as HomeworkAdapter?) != null && !HomeworkAdapter.sortByDate){
                (binding.homeworkRecycler.adapter as HomeworkAdapter).filterByClass(viewModel.filterClassId)
            }

        }

        binding.previousTerm.setOnClickListener {
            viewModel.onPreviousClicked()

            if((binding.homeworkRecycler.adapter as HomeworkAdapter?) != null && !HomeworkAdapter.sortByDate){
                (binding.homeworkRecycler.adapter as HomeworkAdapter).filterByClass(viewModel.filterClassId)
            }
        }

    }

    fun initObservers() {
        viewModel.fetchStudentInfo()

        // An empty school map leaves the school spinner as it was.
        viewModel.schools.observe(viewLifecycleOwner, Observer { schools ->
            if (schools.isNotEmpty()) {
                setupSchoolSpinner(schools)
            }
        })

        viewModel.selectedSchool.observe(viewLifecycleOwner, SelectedSchoolLogger)

        // A new student resets everything to defaults: the filter goes back to "All Classes" (-1)
        // and is hidden, and the sort goes back to Date. sortByDate is also called directly,
        // because selecting the position a spinner already holds does not fire its listener.
        viewModel.selectedStudent.observe(viewLifecycleOwner, Observer { student ->
            viewModel.filterClassId = -1
            binding.filterSelector.visibility = View.GONE
            binding.filterLabel.visibility = View.GONE
            binding.sortSelector.setSelection(0)

            (binding.homeworkRecycler.adapter as HomeworkAdapter?)?.sortByDate()
            schoolWasSelected = false
            // Needs selectedSchool to be set, with non-null default year, default term and school
            // code, before any student is emitted; otherwise the !! operators throw
            // NullPointerException.
            viewModel.getHomeworkForStudent(student?.studentId.toString(), viewModel.selectedSchool.value?.pwDefaultYearId!!, viewModel.selectedSchool.value?.pwDefaultTermId!!, viewModel.selectedSchool.value?.schoolCode!!)
        })


        viewModel.homework.observe(viewLifecycleOwner, Observer { response ->

            response?.classes?.let {
                // The filter list always starts with a synthetic "All Classes" entry with id -1,
                // followed by the response's classes in order. For example, Math(5) and Art(9)
                // give positions 0 All, 1 Math and 2 Art.
                val filterOptions = ArrayList<ClassDetail>()
                val allClasses = ClassDetail()
                allClasses.className = "All Classes"
                allClasses.classId = -1
                filterOptions.add(allClasses)
                filterOptions.addAll(it)
                val filterAdapter = ArrayAdapter(requireContext(), R.layout.schedules_school_spinner_item, filterOptions)
                binding.filterSelector.adapter = filterAdapter

                // Restores the previously chosen class by matching its id; if ids repeat, the last
                // match wins. This selection is made before the new listener is assigned.
                for(i in filterOptions.indices){
                    if(filterOptions[i].classId == viewModel.filterClassId){
                        binding.filterSelector.setSelection(i)
                    }
                }
                binding.filterSelector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                        selectedItemView?.contentDescription = "filter_item_${position}"
                        val v = adapterView?.getChildAt(0) as TextView?
                        v?.setTextColor(ContextCompat.getColor(requireContext(), R.color.sort_filter_spinner_item_color));
                        val adapter = binding.homeworkRecycler.adapter as HomeworkAdapter?
                        if(adapter != null){
                            // A null item falls back to -1, which means all classes.
                            val classID = filterAdapter.getItem(position)?.classId ?: -1
                            adapter.filterByClass(classID)
                            // Saved in the view model so that term changes, sort changes and
                            // rebuilt filter lists can reapply it.
                            viewModel.filterClassId = classID
                        }
                    }
                    override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    }
                }

            }

            // The term buttons are refreshed after every homework response, even when it has no
            // classes.
            binding.nextTerm.isEnabled = viewModel.hasNextTerm()
            binding.previousTerm.isEnabled = viewModel.hasPreviousTerm()
        })

        // Builds the date adapter from the LiveData's current value; a null value leaves the old
        // adapter in place.
        viewModel.dateRangeList.observe(viewLifecycleOwner, Observer { dateRanges ->
            if(viewModel.dateRangeList.value != null){

                // Drop-down rows show the currently selected range in bold
                val dateAdapter = object : ArrayAdapter<HomeworkDateRange>(requireContext(), R.layout.ff_date_spinner_row, viewModel.dateRangeList.value!!) {
                    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = super.getDropDownView(position, convertView, parent)
                        val textView = view as TextView
                        // Bolds the row matching the spinner's current selection. Other rows are
                        // explicitly set back to normal, because a recycled convertView may still
                        // be bold.
                        if (position == binding.dateSelector.selectedItemPosition) {
                            textView.setTypeface(textView.getTypeface(), Typeface.BOLD)
                        } else {
                            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL))
                        }
                        return view
                    }
                }

                binding.dateSelector.adapter = dateAdapter
            }
        })

        viewModel.currentRange.observe(viewLifecycleOwner, Observer { range ->
            binding.homeworkRecycler.adapter = HomeworkAdapter(range) {
                showNoItemState(it)
            }
        })

        viewModel.currentRangeIndex.observe(viewLifecycleOwner, Observer {index ->
            index?.let {
                // Cleared first so the date listener does not send this programmatic selection
                // back to setDateRangeSelection.
                userSelectedDate = false
                binding.dateSelector.setSelection(it)
            }
        })


        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            // A blank message hides the student error and restores the content.
            showStudentError(it.isNotBlank())
        })

        viewModel.homeworkError.observe(viewLifecycleOwner, Observer {
            showHomeworkError(it)
        })

        viewModel.homeworkEnabled.observe(viewLifecycleOwner, Observer {
            // homeworkEnabled being false shows the "not enabled" state.
            showHomeworkNotEnabledError(!it)
        })

        viewModel.accountPastDue.observe(viewLifecycleOwner, Observer {
            showAccountPastDueError(it)
        })

    }

    /**
     * Each show helper toggles its own state view and the shared layouts, so whichever runs last
     * decides whether the date selector, filter and list are visible. Only this one also hides the
     * student slider.
     */
    private fun showStudentError(show: Boolean){
        when{
            show -> {
                binding.errorState.visibility = View.VISIBLE
                binding.studentSliderFragment.visibility = View.GONE
                binding.dateSelectorLayout.visibility = View.GONE
                binding.filterLayout.visibility = View.GONE
                binding.homeworkRecycler.visibility = View.GONE
            }
            !show -> {
                binding.errorState.visibility = View.GONE
                binding.studentSliderFragment.visibility = View.VISIBLE
                binding.dateSelectorLayout.visibility = View.VISIBLE
                binding.filterLayout.visibility = View.VISIBLE
                binding.homeworkRecycler.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses the same errorState view as the student error but leaves the slider visible, so the
     * user can still switch students.
     */
    private fun showHomeworkError(show: Boolean){
        when{
            show -> {
                binding.errorState.visibility = View.VISIBLE
                binding.dateSelectorLayout.visibility = View.GONE
                binding.filterLayout.visibility = View.GONE
                binding.homeworkRecycler.visibility = View.GONE
            }
            !show -> {
                binding.errorState.visibility = View.GONE
                binding.dateSelectorLayout.visibility = View.VISIBLE
                binding.filterLayout.visibility = View.VISIBLE
                binding.homeworkRecycler.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Controls only its own state view and the shared layouts, not the error state.
     */
    private fun showHomeworkNotEnabledError(show: Boolean){
        when{
            show -> {
                binding.homeworkNotEnabledState.visibility = View.VISIBLE
                binding.dateSelectorLayout.visibility = View.GONE
                binding.filterLayout.visibility = View.GONE
                binding.homeworkRecycler.visibility = View.GONE
            }
            !show -> {
                binding.homeworkNotEnabledState.visibility = View.GONE
                binding.dateSelectorLayout.visibility = View.VISIBLE
                binding.filterLayout.visibility = View.VISIBLE
                binding.homeworkRecycler.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Works like the other show helpers, with a separate accountPastDueState view.
     */
    private fun showAccountPastDueError(show: Boolean){
        when{
            show -> {
                binding.accountPastDueState.visibility = View.VISIBLE
                binding.dateSelectorLayout.visibility = View.GONE
                binding.filterLayout.visibility = View.GONE
                binding.homeworkRecycler.visibility = View.GONE
            }
            !show -> {
                binding.accountPastDueState.visibility = View.GONE
                binding.dateSelectorLayout.visibility = View.VISIBLE
                binding.filterLayout.visibility = View.VISIBLE
                binding.homeworkRecycler.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called by HomeworkAdapter through the callback given at 213; it only swaps the list and the
     * empty view.
     */
    fun showNoItemState(show: Boolean){
        when{
            show -> {
                binding.noItemState.visibility = View.VISIBLE
                binding.homeworkRecycler.visibility = View.GONE
            }
            !show -> {
                binding.noItemState.visibility = View.GONE
                binding.homeworkRecycler.visibility = View.VISIBLE
            }
        }
    }

    private fun setupSchoolSpinner(schools: Map<String, School>) {

        // Orders schools by schoolName with compareValues, which puts null names first; for
        // example, null, "Ash", "Birch".
        val schoolsList: List<School> = ArrayList<School>(schools.values).sortedWith { o1, o2 ->
            compareValues(
                o1.schoolName,
                o2.schoolName
            )
        }

        val adapter: ArrayAdapter<School?> = ArrayAdapter<School?>(requireContext(), R.layout.schedules_school_spinner_item, schoolsList)
        adapter.setDropDownViewResource(R.layout.schedules_school_spinner_item)

        // With zero or one school the spinner is disabled and its indicator hidden; two or more
        // enable both.
        binding.schoolSelector.isEnabled = !(schools.size <= 1)
        binding.schoolSpinnerIndicator.visibility = if (schools.size > 1) View.VISIBLE else View.GONE
        binding.schoolSelector.adapter = adapter
        binding.schoolSelector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // The position indexes schoolsList, which matches the adapter's order because both
                // use the same sorted list.
                val selectedSchool = schoolsList[position]
                viewModel.selectSchoolBySchoolCode(selectedSchool.schoolCode)
                schoolWasSelected = true
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }

    override fun inflateViewBinding() {
        // Inflates from the fragment's own layoutInflater with no parent container.
        binding = FragmentHomeworkBinding.inflate(layoutInflater)
    }
}
