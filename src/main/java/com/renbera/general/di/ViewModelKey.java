/*
 * Its class value becomes the map key under which ViewModelModule files each view-model binding.
 */
package com.renbera.general.di;

import androidx.lifecycle.ViewModel;

import dagger.MapKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MapKey
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewModelKey {
    Class<? extends ViewModel> value();
}
