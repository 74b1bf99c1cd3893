package com.renbera.modules.factsfamily.homework.fragment

import com.renbera.general.R

/** Adds the fragment's student slider into its R.id.studentSliderFragment, on the UI thread. */
class InitSliderRunnable(private val fragment: HomeworkFragment) : Runnable {
    override fun run() {
        fragment.activity?.runOnUiThread {
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.studentSliderFragment, fragment.studentSliderFragment!!)
                .commitNow()
        }
    }
}
