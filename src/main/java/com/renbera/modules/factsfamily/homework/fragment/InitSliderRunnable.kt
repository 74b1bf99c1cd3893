package com.renbera.modules.factsfamily.homework.fragment

import com.renbera.general.R

/** Puts the fragment's student slider into its R.id.studentSliderFragment, in place of an earlier one, on the UI thread. */
class InitSliderRunnable(private val fragment: HomeworkFragment) : Runnable {
    override fun run() {
        fragment.activity?.runOnUiThread {
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.studentSliderFragment, fragment.studentSliderFragment!!)
                .commitNow()
        }
    }
}
