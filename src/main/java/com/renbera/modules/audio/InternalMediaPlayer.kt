package com.renbera.modules.audio

import javax.inject.Inject
import javax.inject.Singleton

/** Injected into every screen; none of its members is used by the screens here. */
@Singleton
class InternalMediaPlayer @Inject constructor()
