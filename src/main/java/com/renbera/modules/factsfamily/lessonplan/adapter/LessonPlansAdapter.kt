/*
 * Turns a date range's lesson plans into a flat RecyclerView list of header rows and lesson plan
 * cards, grouped either by plan date or by course title. sortByDate, sortBySubject and
 * filterByClass each rebuild items from lessonPlans and refresh the whole list. getItemViewType,
 * onCreateViewHolder and onBindViewHolder then read items by position. The grouping mode is a
 * companion flag shared by every adapter and by the card holder, which picks its title layout from
 * it.
 */
package com.renbera.modules.factsfamily.lessonplan.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.renbera.general.databinding.AttachedFileItemBinding
import com.renbera.general.databinding.LessonPlanHeaderRowBinding
import com.renbera.general.databinding.LessonPlanItemCardBinding
import com.renbera.helpers.ListItem
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansDateRange
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansDetail
import org.joda.time.DateTime

class LessonPlansAdapter(
    var range: LessonPlansDateRange,
    val activity: Activity,
    val showEmptyState: (Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are the rows the list shows, with each header followed by the lesson plans of its
     * group.
     */
    var items: ArrayList<ListItem> = ArrayList()
    /**
     * Holds a copy of the range's plans, empty when the range has none; the grouping methods only
     * read it.
     */
    var lessonPlans: ArrayList<LessonPlansDetail> = ArrayList(range.lessonPlans ?: emptyList())

    companion object {
        // This is companion state, so the mode chosen by one adapter becomes the starting mode of
        // the next one created.
        var sortByDate = true
    }

    /**
     * When the flag is false, the constructor leaves items empty until sortBySubject or
     * filterByClass runs.
     */
    init {
        if (sortByDate) {
            sortByDate()
        }
    }

    class LessonPlanViewHolder(
        val binding: LessonPlanItemCardBinding,
        val activity: Activity,
    ) : RecyclerView.ViewHolder(
            binding.root,
        ) {
        fun bind(item: LessonPlansDetail) {
            // Under date grouping the header already names the day, so the card shows the course
            // title. Under subject grouping it shows the weekday name and the MM/dd/yyyy date in
            // parentheses.
            if (sortByDate) {
                binding.titleBold.text = item.courseTitle
                binding.titleNormal.visibility = View.GONE
            } else {
                binding.titleBold.text = item.planDate?.toString("EEEE").toString()
                binding.titleNormal.text = "(" + item.planDate?.toString("MM/dd/yyyy") + ")"
                binding.titleNormal.visibility = View.VISIBLE
            }

            setWebviewText(binding.description, item.description ?: "")
            val documents = item.documents
            // A rebound card drops the rows of the plan it showed before.
            binding.attachedFileContainer.removeAllViews()
            if (documents.isNullOrEmpty()) {
                binding.documentSpacer.visibility = View.GONE
                binding.subtitle.visibility = View.GONE
            } else {
                binding.documentSpacer.visibility = View.VISIBLE
                binding.subtitle.visibility = View.VISIBLE
                val inflater = LayoutInflater.from(activity)
                documents.forEach { document ->
                    val fileItemBinding =
                        AttachedFileItemBinding.inflate(
                            inflater, binding.attachedFileContainer, false)
                    fileItemBinding.fileName.text = document.fileName
                    // Tapping a row asks the system to open the document link with ACTION_VIEW
                    // from the host activity.
                    fileItemBinding.attachedFileItemContainer.setOnClickListener {
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(document.fileLink)
                            activity.startActivity(this)
                        }
                    }
                    // Rows are inflated without attaching, so each one is added to the container
                    // exactly once here.
                    binding.attachedFileContainer.addView(fileItemBinding.root)
                }
            }
        }

        /**
         * Loads the description as HTML with no base URL and with JavaScript off, then clears the
         * background so the card shows behind the text.
         */
        private fun setWebviewText(webView: WebView, content: String) {
            with(webView.settings) {
                javaScriptEnabled = false
                builtInZoomControls = false
                allowFileAccess = true
                domStorageEnabled = true
                // mixedContentMode exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", "about:blank")
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    class HeaderViewHolder(
        val binding: LessonPlanHeaderRowBinding,
    ) : RecyclerView.ViewHolder(
            binding.root,
        ) {
        fun bind(
            title: String,
            subtitle: String?,
            position: Int,
        ) {
            // The content description carries the adapter position, e.g. header_title_4 for the
            // fifth row.
            binding.headerTitle.contentDescription = "header_title_$position"
            binding.headerTitle.text = title
            binding.headerSubtitle.text = subtitle
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types are LessonPlanItemType ordinals, matching what getItemViewType returns for
        // each item.
        return when (viewType) {
            LessonPlanItemType.LessonPlan.ordinal -> {
                val binding = LessonPlanItemCardBinding.inflate(inflater, parent, false)
                LessonPlanViewHolder(binding, activity)
            }
            LessonPlanItemType.Header.ordinal -> {
                val headerBinding = LessonPlanHeaderRowBinding.inflate(inflater, parent, false)
                HeaderViewHolder(headerBinding)
            }
            else -> null!!
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Date headers show the weekday and the formatted date; subject headers show the subject
        // with an empty subtitle.
        when (holder) {
            is HeaderViewHolder -> {
                val item = items[position]
                when (item) {
                    is DateItem -> {
                        holder.bind(item.dayOfWeek(), item.formattedDate(), position)
                    }
                    is SubjectItem -> {
                        holder.bind(item.subject, "", position)
                    }
                }
            }
            is LessonPlanViewHolder -> {
                // A card position must hold a LessonPlansDetail, otherwise the cast throws.
                holder.bind(items[position] as LessonPlansDetail)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int) = items[position].itemType

    /**
     * Groups plans by planDate and lists the dates in ascending order, each date header followed
     * by its plans in their original order. For example, plans dated Tue, Mon, Tue become a Mon
     * header, the Mon plan, a Tue header and both Tue plans.
     */
    fun sortByDate() {
        items.clear()
        sortByDate = true

        val map = HashMap<DateTime, ArrayList<LessonPlansDetail>>()

        lessonPlans.forEach { lessonPlan ->
            if (map.containsKey(lessonPlan.planDate)) {
                map[lessonPlan.planDate]?.add(lessonPlan)
            } else {
                // A plan with a null planDate throws here, because the key is forced to be
                // non-null.
                map[lessonPlan.planDate!!] = arrayListOf(lessonPlan)
            }
        }

        map.keys.toMutableList().apply { sort() }.forEach { datetime ->
            items.add(DateItem(datetime))
            items.addAll(map[datetime]!!)
        }
        notifyDataSetChanged()
        showEmptyState(items.isEmpty())
    }

    /**
     * Groups plans by courseTitle, skipping plans without one, and lists titles in String order,
     * so uppercase sorts before lowercase. For example, Math, Art, Math becomes an Art header, the
     * Art plan, a Math header and both Math plans.
     */
    fun sortBySubject() {
        items.clear()
        sortByDate = false
        val map = HashMap<String, ArrayList<LessonPlansDetail>>()

        lessonPlans.forEach { lessonPlan ->
            lessonPlan.courseTitle?.let { title ->
                if (map.contains(title)) {
                    map[title]?.add(lessonPlan)
                } else {
                    map[title] = arrayListOf(lessonPlan)
                }
            }
        }

        map.toSortedMap().keys.forEach { title ->
            items.add(SubjectItem(title))
            map[title]?.let {
                items.addAll(it)
            }
        }
        notifyDataSetChanged()
    }

    fun filterByClass(id: Int) {
        // Rebuilding the subject grouping first means filtering always starts from the full list,
        // whatever was shown before.
        sortBySubject()
        // -1 leaves every class in the list
        if (id != -1) {
            // Inside the filter, items still refers to the unfiltered list, because the new list
            // is assigned only after filterIndexed finishes. For example, an Art header, a class 3
            // plan, a Math header and a class 5 plan, filtered by 5, leave the Math header and its
            // plan.
            items =
                ArrayList(
                    items.filterIndexed { i, item ->
                        when (item) {
                            is LessonPlansDetail -> item.classId == id
                            // A subject header stays when any lesson plan of its group belongs to the class
                            is SubjectItem -> items.drop(i + 1).takeWhile { it !is SubjectItem }
                                .any { it is LessonPlansDetail && it.classId == id }
                            else -> false
                        }
                    },
                )
        }
        notifyDataSetChanged()
        showEmptyState(items.isEmpty())
    }
}
