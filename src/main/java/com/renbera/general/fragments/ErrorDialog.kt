/*
 * Shows an AlertDialog whose title, message and single button text come from the constructor.
 */
package com.renbera.general.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** An error message with one button; pressing it runs [onDismiss]. */
class ErrorDialog(
    private val title: String?,
    private val message: String?,
    private val buttonText: String?,
    private val onDismiss: Runnable
) : DialogFragment() {
    /**
     * The callback is tied to the button only; closing the dialog with back or an outside tap does
     * not run onDismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText) { _, _ -> onDismiss.run() }
            .create()
}
