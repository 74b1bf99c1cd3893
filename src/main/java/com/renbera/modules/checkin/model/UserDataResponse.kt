/*
 * An empty model class that declares no fields or members.
 */
package com.renbera.modules.checkin.model

class UserDataResponse
