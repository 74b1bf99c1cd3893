/*
 * Fills the map that ViewModelFactory reads and binds that factory as the app's
 * ViewModelProvider.Factory. Each IntoMap method pairs a view-model class with its injectable
 * constructor, which makes that class creatable through the factory.
 */
package com.renbera.general.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.renbera.general.viewmodels.FeatureViewModel;
import com.renbera.modules.aboutus.viewmodel.AboutUsViewModel;
import com.renbera.modules.contentonly.viewmodel.ContentOnlyViewModel;
import com.renbera.modules.factsfamily.auth.viewmodel.FactsAuthViewModel;
import com.renbera.modules.factsfamily.homework.HomeworkViewModel;
import com.renbera.modules.factsfamily.lessonplan.LessonPlanViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class ViewModelModule {
    /**
     * Code that injects ViewModelProvider.Factory receives ViewModelFactory.
     */
    @Binds
    abstract ViewModelProvider.Factory viewModelFactory(ViewModelFactory factory);

    /**
     * Adding a view model means adding a method like this one; asking the factory for a class with
     * no entry throws IllegalArgumentException.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FeatureViewModel.class)
    abstract ViewModel featureViewModel(FeatureViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(AboutUsViewModel.class)
    abstract ViewModel aboutUsViewModel(AboutUsViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ContentOnlyViewModel.class)
    abstract ViewModel contentOnlyViewModel(ContentOnlyViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(FactsAuthViewModel.class)
    abstract ViewModel factsAuthViewModel(FactsAuthViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(HomeworkViewModel.class)
    abstract ViewModel homeworkViewModel(HomeworkViewModel viewModel);

    /**
     * The key and the parameter type must name the same class, or the factory's unchecked cast
     * would hand back the wrong type.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LessonPlanViewModel.class)
    abstract ViewModel lessonPlanViewModel(LessonPlanViewModel viewModel);
}
