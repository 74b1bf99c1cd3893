package com.renbera.general.appsetup

import javax.inject.Inject
import javax.inject.Singleton

/** Injected into screens and services; none of its members is used by the screens here. */
@Singleton
class AppSetupManager @Inject constructor()
