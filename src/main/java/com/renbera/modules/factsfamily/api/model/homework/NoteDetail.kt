/*
 * Gson model holding one nullable note string from the note key.
 */
package com.renbera.modules.factsfamily.api.model.homework

import com.google.gson.annotations.SerializedName

class NoteDetail {
    @SerializedName("note")
    var note: String? = null
}
