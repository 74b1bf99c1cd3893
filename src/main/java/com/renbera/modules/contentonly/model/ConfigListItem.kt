/*
 * Gson model holding one nullable string read from the htmlItems key.
 */
package com.renbera.modules.contentonly.model

import com.google.gson.annotations.SerializedName

class ConfigListItem {
    @SerializedName("htmlItems")
    var htmlItems: String? = null
}
