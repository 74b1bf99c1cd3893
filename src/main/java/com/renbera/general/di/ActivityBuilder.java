/*
 * Declares which activities and fragments dagger.android can inject; each abstract method makes a
 * subcomponent for the type it returns.
 */
package com.renbera.general.di;

import com.renbera.modules.aboutus.AboutUsActivity;
import com.renbera.modules.contentonly.ContentOnlyActivity;
import com.renbera.modules.factsfamily.auth.FactsActivity;
import com.renbera.modules.factsfamily.homework.HomeworkActivity;
import com.renbera.modules.factsfamily.homework.fragment.HomeworkFragment;
import com.renbera.modules.factsfamily.lessonplan.LessonPlanActivity;
import com.renbera.modules.factsfamily.lessonplan.fragment.LessonPlansFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** The screens the app's graph injects, each with the fragments it hosts. */
@Module
public abstract class ActivityBuilder {
    @ContributesAndroidInjector
    abstract AboutUsActivity aboutUsActivity();

    @ContributesAndroidInjector
    abstract ContentOnlyActivity contentOnlyActivity();

    @ContributesAndroidInjector
    abstract FactsActivity factsActivity();

    /**
     * Installing Fragments here puts the HomeworkFragment and LessonPlansFragment injectors inside
     * this activity's subcomponent. Those fragments can therefore be injected when
     * HomeworkActivity or LessonPlanActivity hosts them; under any of the other three activities
     * no injector for them exists.
     */
    @ContributesAndroidInjector(modules = Fragments.class)
    abstract HomeworkActivity homeworkActivity();

    @ContributesAndroidInjector(modules = Fragments.class)
    abstract LessonPlanActivity lessonPlanActivity();

    /**
     * Its bindings exist only within the activity subcomponents that list it.
     */
    @Module
    public abstract static class Fragments {
        @ContributesAndroidInjector
        abstract HomeworkFragment homeworkFragment();

        @ContributesAndroidInjector
        abstract LessonPlansFragment lessonPlansFragment();
    }
}
