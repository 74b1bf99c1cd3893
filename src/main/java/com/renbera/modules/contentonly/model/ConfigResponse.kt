/*
 * Gson wrapper whose result key holds the config; it stays null when absent.
 */
package com.renbera.modules.contentonly.model

import com.google.gson.annotations.SerializedName

class ConfigResponse {
    @SerializedName("result")
    var result: ConfigListItem? = null
}
