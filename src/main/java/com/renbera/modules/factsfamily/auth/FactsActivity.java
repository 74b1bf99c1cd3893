/*
 * Screen that runs a FACTS sign-in and then forwards to a destination screen. onCreate reads a
 * title and an optional destination Intent from the launch extras and hands the activity to
 * FactsAuthViewModel as its callback. It also watches the view model's progress flag to show or
 * hide a spinner. After that the view model drives the flow through the callback methods: it can
 * launch an external auth screen, whose result comes back through onActivityResult to
 * handleActivityResult, and it can then start the destination, show an error or finish.
 */
package com.renbera.modules.factsfamily.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.renbera.general.Log;
import com.renbera.general.R;
import com.renbera.general.base.BaseActivity;
import com.renbera.general.base.FeatureActivity;
import com.renbera.general.databinding.ActivityFactsAuthBinding;
import com.renbera.general.fragments.ErrorDialog;
import com.renbera.modules.factsfamily.auth.viewmodel.FactsAuthViewModel;

import javax.annotation.Nullable;

public class FactsActivity extends BaseActivity<FactsAuthViewModel, ActivityFactsAuthBinding>
    implements FactsActivityCallback {

    private String moduleTitle = "";
    private Intent destinationIntent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to "FACTS Activity" when the extras hold no title entry.
        moduleTitle = getIntent().getExtras().getString(FeatureActivity.MODULE_TITLE, "FACTS Activity");

        // The destination is optional; when the key is missing, destinationIntent stays null and
        // startDestinationActivity only logs.
        if (getIntent().getExtras().containsKey("factsDestinationIntent")) {
            destinationIntent = (Intent) getIntent().getExtras().get("factsDestinationIntent");
        }

        viewModel.onActivityCreate(this);

        /*
         * Observe changes to viewModel.getProgressVisible(), so that we can hide/show a progress
         * indicator on the screen.
         */
        Observer<Boolean> progressObserver = visible -> runOnUiThread(() -> {
            if (visible) {
                binding.progress.setVisibility(View.VISIBLE);
            }else {
                binding.progress.setVisibility(View.GONE);
            }
        });
        // Tied to this activity's lifecycle, so updates stop once it is destroyed, and
        // runOnUiThread keeps the visibility change on the main thread.
        viewModel.getProgressVisible().observe(/* lifecycleOwner= */this, /* observer= */progressObserver);
    }



    /**
     * Left empty; the view model type always comes from getViewModelType.
     */
    @Override
    protected void setViewModelType(Class<? extends FactsAuthViewModel> viewModelType) {
      // not used.
    }


    @Override
    protected Class<? extends FactsAuthViewModel> getViewModelType() {
        return FactsAuthViewModel.class;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_facts_auth;
    }


    @Override
    public void startDestinationActivity() {
        // finish() runs on both paths, so after login the screen closes even when no destination
        // was given.
        if (destinationIntent != null) {
            startActivity(destinationIntent);
        }else {
            Log.d("FactsActivity", "Unable to determine destination after doing FACTS login...");
        }
        // finish this activity, so that it doesn't linger...
        finish();
    }

    @Override
    public void startAuthActivity(Intent intent, int requestCode) {
        // The outcome arrives in onActivityResult, which passes it on to the view model.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showLoginError() {
        showError(getString(R.string.facts_auth_login_error));
    }

    @Override
    public void showError(String message, String title) {
        // The dialog's dismiss action is finish, so closing any error also closes this screen.
        runOnUiThread(() -> new ErrorDialog(title, message,"Dismiss", this::finish).show(getSupportFragmentManager(), "error"));
    }

    public void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The chooser is shown and this screen finished only when some app can handle the send
        // intent; otherwise the call does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Email Helpdesk"));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; the view model decides which ones
        // it acts on.
        viewModel.handleActivityResult(requestCode, resultCode, data);
    }
}
