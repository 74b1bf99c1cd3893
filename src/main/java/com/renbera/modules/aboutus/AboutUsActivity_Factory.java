/*
 * Creates fully wired AboutUsActivity objects for Dagger. get() builds a bare activity through
 * newAboutUsActivity, then fills in the five dependencies that the BaseActivity parent declares,
 * taking each from its matching Provider. The providers are kept from construction on, so every
 * get() call asks each of them again rather than reusing an earlier value. create is the static
 * way to build the factory, and newAboutUsActivity is the construction step alone, with no
 * injection.
 */
package com.renbera.modules.aboutus;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.renbera.general.appsetup.AppSetupManager;
import com.renbera.general.base.BaseActivity_MembersInjector;
import com.renbera.modules.audio.InternalMediaPlayer;
import com.renbera.modules.chat.ChatManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutUsActivity_Factory implements Factory<AboutUsActivity> {
  /**
   * Each provider is fixed at construction and read once per get() call.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider;

  private final Provider<AppSetupManager> appSetupManagerProvider;

  private final Provider<InternalMediaPlayer> mediaPlayerProvider;

  private final Provider<ChatManager> chatManagerProvider;

  public AboutUsActivity_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider,
      Provider<AppSetupManager> appSetupManagerProvider,
      Provider<InternalMediaPlayer> mediaPlayerProvider,
      Provider<ChatManager> chatManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentAndroidInjectorProvider = fragmentAndroidInjectorProvider;
    this.appSetupManagerProvider = appSetupManagerProvider;
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.chatManagerProvider = chatManagerProvider;
  }

  @Override
  public AboutUsActivity get() {
    AboutUsActivity instance = newAboutUsActivity();
    // Injection starts only after the constructor has returned, so these five fields are still
    // unset while the constructor runs and code there cannot rely on them.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectFragmentAndroidInjector(instance, fragmentAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectAppSetupManager(instance, appSetupManagerProvider.get());
    BaseActivity_MembersInjector.injectMediaPlayer(instance, mediaPlayerProvider.get());
    BaseActivity_MembersInjector.injectChatManager(instance, chatManagerProvider.get());
    // The activity is handed out only after all five setters ran; if any provider's get() throws,
    // no partly wired instance escapes.
    return instance;
  }

  public static AboutUsActivity_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider,
      Provider<AppSetupManager> appSetupManagerProvider,
      Provider<InternalMediaPlayer> mediaPlayerProvider,
      Provider<ChatManager> chatManagerProvider) {
    return new AboutUsActivity_Factory(viewModelFactoryProvider, fragmentAndroidInjectorProvider, appSetupManagerProvider, mediaPlayerProvider, chatManagerProvider);
  }

  /**
   * Returns an activity with none of the base dependencies set, so a caller using it directly must
   * inject them itself, as get() does.
   */
  public static AboutUsActivity newAboutUsActivity() {
    return new AboutUsActivity();
  }
}
