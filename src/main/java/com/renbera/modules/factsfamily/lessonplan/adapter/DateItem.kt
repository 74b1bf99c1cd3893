package com.renbera.modules.factsfamily.lessonplan.adapter

/** The same day header row as the homework list's. */
typealias DateItem = com.renbera.modules.factsfamily.homework.adapter.DateItem
