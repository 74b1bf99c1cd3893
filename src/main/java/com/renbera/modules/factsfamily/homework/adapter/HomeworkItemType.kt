/*
 * Homework row kinds; DateItem reports Header's ordinal as its type.
 */
package com.renbera.modules.factsfamily.homework.adapter

enum class HomeworkItemType {
    Homework,
    Header
}
