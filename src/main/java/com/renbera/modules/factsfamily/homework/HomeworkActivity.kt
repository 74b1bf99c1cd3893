/*
 * Shows homework inside the feature shell, reusing the lesson-plan layout and its binding. It
 * points the base class at that layout's drawer and right-hand navigation list, and puts a
 * HomeworkFragment into content_holder. getActivityIntent carries the title under MODULE_TITLE.
 */
package com.renbera.modules.factsfamily.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import androidx.drawerlayout.widget.DrawerLayout
import com.renbera.general.R
import com.renbera.general.base.FeatureActivity
import com.renbera.general.databinding.ActivityLessonPlanBinding
import com.renbera.modules.factsfamily.homework.fragment.HomeworkFragment

/** Hosts the homework screen. */
class HomeworkActivity : FeatureActivity<ActivityLessonPlanBinding>() {
    override val layoutRes: Int
        get() = R.layout.activity_lesson_plan

    override val navigationList: ExpandableListView
        get() = binding.navigationContent.rightDrawer

    override val navigationDrawer: DrawerLayout
        get() = binding.navigationDrawer

    companion object {
        @JvmStatic
        fun getActivityIntent(context: Context?, title: String?): Intent =
            Intent(context, HomeworkActivity::class.java).apply {
                putExtra(MODULE_TITLE, title)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and a second add would stack a copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_holder, HomeworkFragment())
                .commitNow()
        }
    }

    override fun inflateViewBinding() {
        // navigationList and navigationDrawer both read binding, so it must be set here before
        // they are used.
        binding = ActivityLessonPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
