/*
 * A subject header row in the homework list, using the header view type.
 */
package com.renbera.modules.factsfamily.homework.adapter

import com.renbera.helpers.ListItem

class SubjectItem(var subject: String) : ListItem {
	override fun getItemType() = HomeworkItemType.Header.ordinal

	override fun getData(): Any = TODO("Not yet implemented")
}
