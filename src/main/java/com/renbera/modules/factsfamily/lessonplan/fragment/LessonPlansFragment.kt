/*
 * Shows a student's lesson plans for a chosen date range, with a school picker, a student slider,
 * a Date/Subject sort spinner and a class filter that is visible only while sorting by subject.
 * onCreateView builds the slider on the shared view model and attaches it, and onActivityCreated
 * registers the LiveData observers before wiring the spinners and term buttons. A selected student
 * triggers a fetch, each new current range rebuilds the list adapter, and the loading, error,
 * not-enabled and past-due flags decide which panels are visible. The chosen class id is kept in
 * the view model so it outlives adapter rebuilds, while the sort mode is read from
 * LessonPlansAdapter.sortByDate, which belongs to the class, not an instance.
 */
package com.renbera.modules.factsfamily.lessonplan.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbera.general.R
import com.renbera.general.base.BaseFragment
import com.renbera.general.databinding.FragmentLessonPlansBinding
import com.renbera.modules.factsfamily.StudentSliderFragment
import com.renbera.modules.factsfamily.api.model.ClassDetail
import com.renbera.modules.factsfamily.api.model.School
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansDateRange
import com.renbera.modules.factsfamily.lessonplan.LessonPlanViewModel
import com.renbera.modules.factsfamily.lessonplan.adapter.LessonPlansAdapter

class LessonPlansFragment : BaseFragment<LessonPlanViewModel, FragmentLessonPlansBinding>() {

    /**
     * The getter ignores the backing field, so whatever is assigned here, readers always get
     * LessonPlanViewModel.
     */
    override var viewModelType: Class<out LessonPlanViewModel> = LessonPlanViewModel::class.java
        get() = LessonPlanViewModel::class.java

    /**
     * Cleared just before a programmatic setSelection on the date spinner, so the callback that
     * follows does not send the index back to the view model. Each callback resets it to true, so
     * only the next user pick goes through.
     */
    private var userSelectedDate: Boolean = true
    private var schoolWasSelected: Boolean = false

    /**
     * Rebuilt on every onCreateView with this fragment's view model, so a student picked in the
     * slider reaches selectedStudent here.
     */
    var studentSliderFragment: StudentSliderFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  super.onCreateView(inflater, container, savedInstanceState)

        // Init slider fragment
        studentSliderFragment = StudentSliderFragment.newInstance(viewModel)
        // When the background thread calls runOnUiThread, the transaction is queued on the main
        // thread. It therefore runs only after this method returns the view that holds the slider
        // container.
        initSlider()

        return view;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they stop with the view and are registered
        // again when it is recreated.
        initObservers()

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.lessonPlansRecycler.layoutManager = layoutManager

        // The when below matches these exact strings, so renaming an option means changing both
        // places. Index 0 must stay Date because setSelection(0) is used to mean date sorting.
        val sortOptions = listOf("Date", "Subject")
        val sortAdapter = ArrayAdapter(requireContext(), R.layout.schedules_school_spinner_item, sortOptions)
        binding.sortSelector.adapter = sortAdapter
        binding.sortSelector.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Tags the chosen row with its position, for example "sort_item_1" for Subject.
                view?.contentDescription = "sort_item_$position"
                when (sortAdapter.getItem(position)) {
                    "Date" -> {
                        // Child 0 is the spinner's closed-state view. It is recolored each time a
                        // selection is made while it is laid out; a recreated view reports one before.
                        val textView = parent?.getChildAt(0) as TextView?
                        textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.sort_filter_spinner_item_color))

                        // Date sorting hides the class filter. If no list adapter exists yet,
                        // because no range has arrived, the safe cast yields null and nothing is
                        // sorted.
                        binding.filterSelector.visibility = View.GONE
                        binding.filterLabel.visibility = View.GONE
                        (binding.lessonPlansRecycler.adapter as LessonPlansAdapter?)?.sortByDate()
                    }
                    "Subject" -> {
                        val textView = parent?.getChildAt(0) as TextView?
                        textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.sort_filter_spinner_item_color))

                        binding.filterSelector.visibility = View.VISIBLE
                        binding.filterLabel.visibility = View.VISIBLE
                        (binding.lessonPlansRecycler.adapter as LessonPlansAdapter?)?.sortBySubject()
                        // The saved class filter is applied again after sorting by subject, but
                        // not when it is -1 ("All Classes"). The flag is read after sortBySubject
                        // has run.
                        val adapter = binding.lessonPlansRecycler.adapter
                        if(adapter != null && !LessonPlansAdapter.sortByDate && viewModel.filterClassId != -1) {
                            (adapter as LessonPlansAdapter).filterByClass(viewModel.filterClassId)
                        }
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Spinner reports this selection once it is laid out, so the listener above also runs for
        // the initial Date state.
        binding.sortSelector.setSelection(0) // Initialize with Date sorting selected

        binding.dateSelector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A false value means the change came from the currentRangeIndex observer, so the
                // view model already knows the index.
                if (userSelectedDate) {
                    viewModel.setDateRangeSelection(position)
                }

                userSelectedDate = true
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }



        // The term moves first, then the saved class filter is applied to whichever adapter is
        // current, but only while sorting by subject.
        binding.nextTerm.setOnClickListener {
            viewModel.onNextClicked()
            val adapter = binding.lessonPlansRecycler.adapter
            if(adapter != null && !LessonPlansAdapter.sortByDate) {
                (adapter as LessonPlansAdapter).filterByClass(viewModel.filterClassId)
            }
        }
        binding.previousTerm.setOnClickListener {
            viewModel.onPreviousClicked()
            val adapter = binding.lessonPlansRecycler.adapter
            if(adapter != null && !LessonPlansAdapter.sortByDate) {
                (adapter as LessonPlansAdapter).filterByClass(viewModel.filterClassId)
            }
        }
    }

    private fun initSlider() {
        // The thread itself does no work and only hands the fragment transaction to the main
        // thread.
        val initSliderThread = Thread {
            activity?.runOnUiThread {
                // The slider is placed through the activity's fragment manager into the container
                // with id studentSliderFragment in this fragment's layout, so that container must
                // exist before the runnable runs.
                val manager = requireActivity().supportFragmentManager
                val transaction = manager.beginTransaction()

                // commitNow executes the transaction synchronously, so the slider is attached once
                // this runnable finishes. A recreated view's slider replaces the one added before.
                transaction
                    .replace(R.id.studentSliderFragment, studentSliderFragment!!)
                    .commitNow()
            }
        }

        initSliderThread.start()
    }

    fun initObservers() {
        // The fetch starts before any observer is attached. LiveData delivers the latest value to
        // each observer once it becomes active, so early results still arrive.
        viewModel.fetchStudentInfo()

        viewModel.schools.observe( viewLifecycleOwner ) {
            // An empty school map is ignored, and the school spinner keeps its previous adapter.
            if(it.isNotEmpty()) {
                setupSchoolSpinner(it)
            }
        }

        // A new student resets the class filter to "All Classes" and the sort to Date, then
        // fetches that student's plans using the selected school's default year, term and code.
        // selectedSchool and those fields must already be set, otherwise the !! calls throw.
        viewModel.selectedStudent.observe( viewLifecycleOwner ) {
            viewModel.filterClassId = -1
            binding.filterSelector.visibility = View.GONE
            binding.filterLabel.visibility = View.GONE
            binding.sortSelector.setSelection(0)
            (binding.lessonPlansRecycler.adapter as LessonPlansAdapter?)?.sortByDate()
            viewModel.getLessonPlansForStudent(
                studentId = it?.studentId.toString(),
                schoolYearId = viewModel.selectedSchool.value?.pwDefaultYearId!!,
                termId = viewModel.selectedSchool.value?.pwDefaultTermId!!,
                schoolCode = viewModel.selectedSchool.value?.schoolCode!!)
        }
        // While loading, every status panel is hidden and the selectors are shown. When loading
        // ends, only the spinner and the list are toggled, and the status panels are left to their
        // own observers.
        viewModel.loadingItem.observe( viewLifecycleOwner ) {
            if (it) {
                binding.lessonPlansLoading.visibility = View.VISIBLE
                binding.lessonPlansRecycler.visibility = View.INVISIBLE
                binding.errorState.visibility = View.GONE
                binding.lessonPlansNotEnabledState.visibility = View.GONE
                binding.noItemState.visibility = View.GONE
                binding.accountPastDueState.visibility = View.GONE
                binding.dateSelectorLayout.visibility = View.VISIBLE
                binding.filterLayout.visibility = View.VISIBLE
            } else {
                binding.lessonPlansLoading.visibility = View.INVISIBLE
                binding.lessonPlansRecycler.visibility = View.VISIBLE
            }
        }
        // The filter list puts a synthetic "All Classes" entry with id -1 at index 0. For classes
        // A(12) and B(30) it becomes [All(-1), A, B], and a saved filterClassId of 30 selects
        // index 2. Labels come from ClassDetail.toString(), which ArrayAdapter uses.
        viewModel.lessonPlans.observe( viewLifecycleOwner ) {
            /**
             * Create a filter that shows all the classes for the user to filter from.
             */
            it?.classes?.let { classes ->
                val newClassList = mutableListOf<ClassDetail>()

                val allClasses = ClassDetail()
                allClasses.className = "All Classes"
                allClasses.classId = -1
                newClassList.add(allClasses)

                newClassList.addAll(classes)

                val filterAdapter = ArrayAdapter(requireContext(), R.layout.schedules_school_spinner_item, newClassList)
                binding.filterSelector.adapter = filterAdapter

                // If the saved id is not in the new list, for example a class missing from another
                // term, the spinner keeps its default position 0.
                for (i in newClassList.indices) {
                    if (newClassList[i].classId == viewModel.filterClassId) {
                        binding.filterSelector.setSelection(i)
                    }
                }

                // The listener is attached after the saved selection is restored. Each pick
                // applies the filter and stores its id in the view model.
                binding.filterSelector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        view?.contentDescription = "filter_item_$position"

                        val textView = parent?.getChildAt(0) as TextView?
                        textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.sort_filter_spinner_item_color))

                        val adapter = binding.lessonPlansRecycler.adapter
                        if(adapter != null) {
                            // A null item falls back to -1, the same id as "All Classes".
                            val classId = filterAdapter.getItem(position)?.classId ?: -1
                            (adapter as LessonPlansAdapter).filterByClass(classId)
                            viewModel.filterClassId = classId
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}

                }
            }

            // The term buttons are refreshed on every emission, even when the result has no
            // classes.
            binding.nextTerm.isEnabled = viewModel.hasNextTerm()
            binding.previousTerm.isEnabled = viewModel.hasPreviousTerm()
        }
        viewModel.dateRangeList.observe( viewLifecycleOwner ) {
            // The list is read from .value, which holds the value being dispatched to this
            // observer.
            viewModel.dateRangeList.value?.let { list ->
                val adapter = object : ArrayAdapter<LessonPlansDateRange>(requireContext(), R.layout.ff_date_spinner_row, list) {
                    // The row at the spinner's current position is bolded. Rows may be recycled
                    // through convertView, so every other row has its style explicitly set back to
                    // normal.
                    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = super.getDropDownView(position, convertView, parent) as TextView
                        if (position == binding.dateSelector.selectedItemPosition) {
                            view.setTypeface(view.typeface, Typeface.BOLD)
                        } else {
                            view.setTypeface(Typeface.create(view.typeface, Typeface.NORMAL))
                        }
                        return view
                    }
                }
                binding.dateSelector.adapter = adapter
            }
        }

        // Each range gets a new adapter, which starts with its own sort state and reports empty
        // results through showNoItemState.
        viewModel.currentRange.observe( viewLifecycleOwner ) { dateRange ->
            binding.lessonPlansRecycler.adapter = LessonPlansAdapter(dateRange, requireActivity()) { showNoItemState(it) }
        }

        // An index coming from the view model is shown without being sent back; see
        // userSelectedDate.
        viewModel.currentRangeIndex.observe ( viewLifecycleOwner ) {
            it?.let {
                userSelectedDate = false
                binding.dateSelector.setSelection(it)
            }
        }

        // Any non-blank message shows the student error, and a blank one hides it.
        viewModel.errorMessage.observe ( viewLifecycleOwner ) {
            showStudentError(it.isNotBlank())
        }

        viewModel.lessonPlansError.observe( viewLifecycleOwner ) {
            showLessonPlansError(it)
        }

        viewModel.lessonPlansEnabled.observe( viewLifecycleOwner ) {
            // The flag is inverted: the panel is shown when lesson plans are disabled.
            showLessonPlansNotEnabledError(!it)
        }

        viewModel.accountPastDue.observe( viewLifecycleOwner ) {
            showAccountPastDueError(it)
        }
    }

    /**
     * The show* methods share dateSelectorLayout, filterLayout and the list, so whichever runs
     * last decides their visibility. This one also hides the student slider.
     */
    private fun showStudentError(show: Boolean) {
        if (show) {
            binding.errorState.visibility = View.VISIBLE
            binding.studentSliderFragment.visibility = View.GONE
            binding.dateSelectorLayout.visibility = View.GONE
            binding.filterLayout.visibility = View.GONE
            binding.lessonPlansRecycler.visibility = View.GONE
        } else if (!show) {
            binding.errorState.visibility = View.GONE
            binding.studentSliderFragment.visibility = View.VISIBLE
            binding.dateSelectorLayout.visibility = View.VISIBLE
            binding.filterLayout.visibility = View.VISIBLE
            binding.lessonPlansRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the student error, this keeps the slider visible so another student can still be
     * chosen.
     */
    private fun showLessonPlansError(show: Boolean) {
        if (show) {
            binding.errorState.visibility = View.VISIBLE
            binding.dateSelectorLayout.visibility = View.GONE
            binding.filterLayout.visibility = View.GONE
            binding.lessonPlansRecycler.visibility = View.GONE
        } else if (!show) {
            binding.errorState.visibility = View.GONE
            binding.dateSelectorLayout.visibility = View.VISIBLE
            binding.filterLayout.visibility = View.VISIBLE
            binding.lessonPlansRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Toggles the not-enabled panel together with the shared selectors and list.
     */
    private fun showLessonPlansNotEnabledError(show: Boolean) {
        if (show) {
            binding.lessonPlansNotEnabledState.visibility = View.VISIBLE
            binding.dateSelectorLayout.visibility = View.GONE
            binding.filterLayout.visibility = View.GONE
            binding.lessonPlansRecycler.visibility = View.GONE
        } else if (!show) {
            binding.lessonPlansNotEnabledState.visibility = View.GONE
            binding.dateSelectorLayout.visibility = View.VISIBLE
            binding.filterLayout.visibility = View.VISIBLE
            binding.lessonPlansRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Toggles the past-due panel together with the shared selectors and list.
     */
    private fun showAccountPastDueError(show: Boolean) {
        if (show) {
            binding.accountPastDueState.visibility = View.VISIBLE
            binding.dateSelectorLayout.visibility = View.GONE
            binding.filterLayout.visibility = View.GONE
            binding.lessonPlansRecycler.visibility = View.GONE
        } else if (!show) {
            binding.accountPastDueState.visibility = View.GONE
            binding.dateSelectorLayout.visibility = View.VISIBLE
            binding.filterLayout.visibility = View.VISIBLE
            binding.lessonPlansRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Called by LessonPlansAdapter. When hidden, the empty panel is set to INVISIBLE rather than
     * GONE, so it still takes up its layout space.
     */
    internal fun showNoItemState(show: Boolean) {
        if (show) {
            binding.noItemState.visibility = View.VISIBLE
            binding.lessonPlansRecycler.visibility = View.GONE
        } else if (!show) {
            binding.noItemState.visibility = View.INVISIBLE
            binding.lessonPlansRecycler.visibility = View.VISIBLE
        }
    }

    private fun setupSchoolSpinner(schools:Map<String, School>){
        // Schools are sorted by name, and spinner positions index into this same sorted list.
        val schoolsList = schools.values.sortedBy { it.schoolName }
        val adapter = ArrayAdapter(requireContext(), R.layout.schedules_school_spinner_item, schoolsList)
        adapter.setDropDownViewResource(R.layout.schedules_school_spinner_item)
        // With a single school, the picker is disabled and its dropdown indicator is removed.
        binding.schoolSelector.isEnabled = schools.size > 1
        binding.schoolSpinnerIndicator.visibility = if(schools.size <= 1) View.GONE else View.VISIBLE
        binding.schoolSelector.adapter = adapter

        binding.schoolSelector.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Spinner also reports its initial position once laid out, so the first school by
                // name is selected without any user action.
                val selectedSchool = schoolsList[position]
                viewModel.selectSchoolBySchoolCode(selectedSchool.schoolCode)
                schoolWasSelected = true
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun inflateViewBinding() {
        // Inflates with the fragment's own layoutInflater, without a parent container.
        binding = FragmentLessonPlansBinding.inflate(layoutInflater)
    }

    override fun getLayoutRes() = R.layout.fragment_lesson_plans

}
