/*
 * Flattens homework from one date window into a RecyclerView list of header rows and homework
 * cards, grouped either by date or by subject. Each grouping rebuilds items from the homework
 * copy, keeping only dates strictly inside the window, then sorts the group keys and puts a header
 * before each group. getItemViewType, onCreateViewHolder and onBindViewHolder then map each entry
 * to a header or card holder. The chosen grouping lives in a companion flag shared by every
 * adapter, so a new adapter starts in whichever mode was last used. showEmptyState receives
 * whether the list ended up empty after date grouping or class filtering.
 */
package com.renbera.modules.factsfamily.homework.adapter

import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.renbera.general.R
import com.renbera.general.databinding.HomeworkHeaderRowBinding
import com.renbera.general.databinding.HomeworkItemCardBinding
import com.renbera.helpers.ListItem
import com.renbera.modules.factsfamily.api.model.homework.HomeworkDateRange
import com.renbera.modules.factsfamily.api.model.homework.HomeworkDetail

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class HomeworkAdapter(var range: HomeworkDateRange, val showEmptyState: (Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * The flat list the RecyclerView reads, with each header followed by its homework rows; every
	 * sort or filter rebuilds it.
	 */
	var items = arrayListOf<ListItem>()
	/**
	 * A copy of range.homework taken once at construction; assigning a new range later changes the
	 * window the sorts check but not this list.
	 */
	var homework: List<HomeworkDetail> = ArrayList(range.homework)

	/**
	 * Builds the first list in whichever mode the shared companion flag holds.
	 */
	init {
		if (sortByDate) {
			sortByDate()
		}
		else {
			sortBySubject()
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		// View types are HomeworkItemType ordinals; any other value leaves vh null, and the !!
		// below throws NullPointerException.
		var vh: RecyclerView.ViewHolder? = null
		when (viewType) {
			HomeworkItemType.Homework.ordinal -> {
				val binding = HomeworkItemCardBinding.inflate(layoutInflater, parent, false)
				vh = HomeworkItemViewHolder(binding)
			}
			HomeworkItemType.Header.ordinal -> {
				val binding = HomeworkHeaderRowBinding.inflate(layoutInflater, parent, false)
				vh = HeaderViewHolder(binding)
			}
		}
		return vh!!
	}

	/**
	 * A homework can appear up to twice, under its assigned date and under its due date, but only
	 * when that date lies strictly between range.start and range.end; a date equal to either
	 * bound, or a null bound, leaves that entry out.
	 */
	fun sortByDate() {
		items.clear()
		sortByDate = true
		//Group the homework items by the date they are assigned or due on.
		val uniqueItems = HashMap<DateTime?, ArrayList<ListItem>>()

		for (homeworkItem in homework) {
			if(range.start?.isBefore(homeworkItem.dateAssigned) == true && range.end?.isAfter(homeworkItem.dateAssigned) == true) {
				if (uniqueItems.containsKey(homeworkItem.dateAssigned)) {
					uniqueItems[homeworkItem.dateAssigned]?.add(homeworkItem.withAssignedDate())
				} else {
					val list = arrayListOf<ListItem>()
					list.add(homeworkItem.withAssignedDate())
					uniqueItems[homeworkItem.dateAssigned!!] = list
				}
			}
			if(range.start?.isBefore(homeworkItem.dateDue) == true && range.end?.isAfter(homeworkItem.dateDue) == true) {
				if (uniqueItems.containsKey(homeworkItem.dateDue)) {
					uniqueItems[homeworkItem.dateDue]?.add(homeworkItem.withDueDate())
				} else {
					val list = arrayListOf<ListItem>()
					list.add(homeworkItem.withDueDate())
					uniqueItems[homeworkItem.dateDue!!] = list
				}
			}
		}

		//Add a date header followed by its items, in date order.
		for (key in uniqueItems.keys.filterNotNull().sortedWith(Comparator { a, b -> a.compareTo(b) })) {
			val dateItem = DateItem(key)
			uniqueItems[key]?.forEach {homeworkItem->
				if (homeworkItem is HomeworkDetail) {
					// Sets the row's flags from which of its dates this header stands for; when
					// assigned and due are the same instant, both flags are true.
					homeworkItem.assigned = key.isEqual(homeworkItem.dateAssigned)
					homeworkItem.due = key.isEqual(homeworkItem.dateDue)
				}
			}
			items.add(dateItem)
			// The key came from this map, so the lookup is never null.
			items.addAll(uniqueItems[key]!!)
		}
		notifyDataSetChanged()
		showEmptyState(items.isEmpty()) // Trigger the state update
	}

	/**
	 * Groups the same date-filtered rows under their subject, in case-sensitive natural String
	 * order; a homework with a null subject is dropped, since a null key is never inserted. It
	 * does not call showEmptyState; filterByClass does after calling it.
	 */
	fun sortBySubject() {
		items.clear()
		sortByDate = false
		val uniqueItems = HashMap<String?, ArrayList<ListItem>>()
		for (homeworkItem in homework) {
			if(range.start?.isBefore(homeworkItem.dateAssigned) == true && range.end?.isAfter(homeworkItem.dateAssigned) == true) {
				if (uniqueItems.containsKey(homeworkItem.subject)) {
					uniqueItems[homeworkItem.subject]?.add(homeworkItem.withAssignedDate())
				} else if (homeworkItem.subject != null) {
					val list = arrayListOf<ListItem>()
					list.add(homeworkItem.withAssignedDate())
					uniqueItems[homeworkItem.subject] = list
				}
			}
			if(range.start?.isBefore(homeworkItem.dateDue) == true && range.end?.isAfter(homeworkItem.dateDue) == true) {
				if (uniqueItems.containsKey(homeworkItem.subject)) {
					uniqueItems[homeworkItem.subject]?.add(homeworkItem.withDueDate())
				} else if (homeworkItem.subject != null) {
					val list = arrayListOf<ListItem>()
					list.add(homeworkItem.withDueDate())
					uniqueItems[homeworkItem.subject] = list
				}
			}
		}
		for (key in uniqueItems.keys.filterNotNull().sorted()) {
			val subjectItem = SubjectItem(key)
			items.add(subjectItem)
			uniqueItems[key]?.let { items.addAll(it) }
		}
		notifyDataSetChanged()
	}

	/**
	 * Rebuilds the subject grouping, which also sets the shared flag to subject mode. With any id
	 * other than -1, it then keeps only that class's rows and their headers. The lambda reads
	 * items before the new list is assigned, so header checks see the unfiltered list. Example:
	 * [Math, row class 3, row class 5, Art, row class 5] with id 3 gives [Math, row class 3].
	 */
	fun filterByClass(id: Int) {
		sortBySubject()
		if (id != -1) {
			items = ArrayList<ListItem>(items
				.filterIndexed { i: Int, listItem: ListItem ->
					when (listItem) {
						is HomeworkDetail -> {
							listItem.classId == id
						}
						is SubjectItem -> {
							// A subject header is kept when any row of its group, up to the next
							// header, is homework for this class.
							items.drop(i + 1).takeWhile { it !is SubjectItem }.any { it is HomeworkDetail && it.classId == id }
						}
						else -> false
					}
				}
			)
		}
		notifyDataSetChanged()
		showEmptyState(items.isEmpty()) // Trigger the state update
	}

	/**
	 * Header holders get the weekday and formatted date for a date entry, or the subject with an
	 * empty subtitle; card holders get the row cast to HomeworkDetail plus the current mode.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is HeaderViewHolder) {
			when (val item = items[position]) {
				is DateItem -> {
					holder.bind(item.dayOfWeek(), item.formattedDate(), position)
				}
				is SubjectItem -> {
					holder.bind(item.subject, "", position)
				}
			}
		}
		else if (holder is HomeworkItemViewHolder) {
			holder.bind(items[position] as HomeworkDetail, sortByDate, position)
		}
	}

	override fun getItemCount(): Int = items.size

	/**
	 * Each entry reports its own type; SubjectItem reports the Header ordinal, so
	 * onCreateViewHolder picks the header holder for it.
	 */
	override fun getItemViewType(position: Int): Int = items[position].itemType

	class HomeworkItemViewHolder(val binding: HomeworkItemCardBinding) : RecyclerView.ViewHolder(binding.root) {
		/**
		 * In date mode the header already shows the date, so the card leads with the subject; in
		 * subject mode it leads with the weekday name of displayDate and the full date in brackets
		 * as MM/dd/yyyy.
		 */
		fun bind(item: HomeworkDetail, sortByDate: Boolean, position: Int) {
			// Position-based content descriptions give each bound title and description a distinct
			// label.
			binding.titleBold.contentDescription = "title_bold_$position"
			binding.description.contentDescription = "description_$position"
			if (sortByDate) {
				binding.titleBold.text = item.subject
				binding.subtitle.text = item.title
				binding.titleNormal.visibility = View.GONE
			}
			else {
				binding.titleBold.text = item.displayDate!!.toString("EEEE")
				binding.titleNormal.text = "(${item.displayDate!!.toString("MM/dd/yyyy")})"
				binding.titleNormal.visibility = View.VISIBLE
				binding.subtitle.text = item.title
			}
			binding.description.setWebviewText(item.description)
			// Label and footer are reset first because holders are reused for other rows.
			binding.dueLabel.isVisible = false
			binding.footer.isVisible = false
			// A row shown on its assigned date gets the ASSIGNED label and a footer naming the due
			// date.
			if (item.displayDate!!.isEqual(item.dateAssigned)) {
				binding.dueLabel.isVisible = true
				binding.dueLabel.text = "ASSIGNED"
				binding.dueLabel.setBackgroundResource(R.drawable.homework_indicator_bg)
				val due = item.dateDue
				binding.footer.isVisible = true
				binding.footer.text = "Due ${due?.toString(dateFormat)}"
			}
			// Runs after the assigned check, so when displayDate equals both dates the row ends
			// with DUE on the red background and no footer.
			if (item.displayDate!!.isEqual(item.dateDue)) {
				binding.dueLabel.isVisible = true
				binding.dueLabel.text = "DUE"
				binding.dueLabel.setBackgroundResource(R.drawable.homework_indicator_bg_red)
				binding.footer.isVisible = false
			}
		}

		/**
		 * Loads the description as HTML with JavaScript off and no base URL; the transparent
		 * background lets the card show through.
		 */
		private fun WebView.setWebviewText(content: String?) {
			val settings = this.settings
			settings.javaScriptEnabled = false
			settings.builtInZoomControls = false
			settings.allowFileAccess = true
			settings.domStorageEnabled = true
			// mixedContentMode is set only on API 21 and later.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
			}
			loadDataWithBaseURL(null, content, "text/html", "utf-8", "about:blank")
			setBackgroundColor(Color.TRANSPARENT)
		}
	}

	class HeaderViewHolder(val binding: HomeworkHeaderRowBinding) : RecyclerView.ViewHolder(binding.root) {
		fun bind(title: String, subtitle: String, position: Int) {
			binding.headerTitle.contentDescription = "header_title_$position"
			binding.headerTitle.text = title
			binding.headerSubtitle.text = subtitle
		}
	}

	companion object {
		/**
		 * M leaves the month unpadded while dd pads the day, so month 3, day 4 prints as 3/04
		 * before the year.
		 */
		val dateFormat: DateTimeFormatter = DateTimeFormat.forPattern("M/dd/YYYY")
		/**
		 * Shared by every adapter instance and written by sortByDate and sortBySubject; it picks
		 * the initial grouping and how cards are laid out.
		 */
		var sortByDate: Boolean = true
	}
}
