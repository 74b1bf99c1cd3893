/*
 * Shows the lesson plan screen by placing a LessonPlansFragment into the content holder of the
 * drawer layout that the overridden layout, list and drawer properties hand to the FeatureActivity
 * base. After creation it copies each dark accent color from the base view model into
 * LessonPlanViewModel.
 */
package com.renbera.modules.factsfamily.lessonplan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.renbera.general.R
import com.renbera.general.base.FeatureActivity
import com.renbera.general.databinding.ActivityLessonPlanBinding
import com.renbera.modules.factsfamily.lessonplan.fragment.LessonPlansFragment

class LessonPlanActivity : FeatureActivity<ActivityLessonPlanBinding>() {

    override val layoutRes: Int
        get() = R.layout.activity_lesson_plan

    override val navigationList: ExpandableListView
        get() = binding.navigationContent.rightDrawer

    override val navigationDrawer: DrawerLayout
        get() = binding.navigationDrawer

    private lateinit var lessonPlanViewModel: LessonPlanViewModel
    private var lessonPlansFragment: LessonPlansFragment? = null

    companion object {
        /**
         * Builds the launch intent, with the module title stored as an extra under MODULE_TITLE.
         */
        @JvmStatic
        fun getActivityIntent(context: Context?, title: String?): Intent =
            Intent(context, LessonPlanActivity::class.java).apply {
                putExtra(MODULE_TITLE, title)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this activity, so the same instance survives configuration
        // changes.
        lessonPlanViewModel = ViewModelProvider(this, viewModelFactory)[LessonPlanViewModel::class.java]

        lessonPlansFragment = LessonPlansFragment()
        // On recreation the fragment manager restores the earlier fragment itself, so adding only
        // on a fresh start keeps a single fragment in the holder; commitNow attaches it before
        // onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_holder, lessonPlansFragment!!)
                .commitNow()
        }
        // The observer is tied to this activity's lifecycle, so colors are forwarded only while it
        // is active.
        viewModel.darkAccentColor.observe(this) {
            lessonPlanViewModel.darkAccentColor?.value = it
        }
    }

    override fun inflateViewBinding() {
        binding = ActivityLessonPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
