/*
 * Converts Joda DateTime to and from JSON strings for Gson, using one formatter in both
 * directions.
 */
package com.renbera.helpers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/** Gson adapter for Joda DateTime in the API's yyyy-MM-dd'T'HH:mm:ssZZ form. */
class DateTimeAdapter : JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
    /**
     * withOffsetParsed keeps the offset found in the text, so a string ending in -05:00 parses to
     * a DateTime in that offset rather than the device zone.
     */
    private val format = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ").withOffsetParsed()

    override fun serialize(src: DateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString(format))

    /**
     * A non-string element, or text that does not match the pattern, throws.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DateTime =
        format.parseDateTime(json.asString)
}
