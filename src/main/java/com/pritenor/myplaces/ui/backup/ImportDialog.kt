/*
 * Shows ImportViewModel's import state. The view model calls back through the Callback methods,
 * and each one sets the message and which of the four buttons are visible. The user first picks a
 * file with the system document picker, then Start runs the import on that uri. The view model
 * outlives the view, so the dialog attaches itself as the callback in onViewCreated and asks for
 * the current state at once. It detaches again in onDestroyView so that no call reaches a
 * destroyed view.
 */
package com.pritenor.myplaces.ui.backup

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.OpenDocument
import androidx.fragment.app.DialogFragment
import com.pritenor.MyDirections.R
import kotlinx.android.synthetic.main.dialog_import.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImportDialog : DialogFragment(R.layout.dialog_import), ImportViewModel.Callback {

    private val viewModel: ImportViewModel by viewModel()

    /**
     * Registered while the fragment is constructed, as result launchers must be. A cancelled
     * picker gives a null uri, which is reported as a failure.
     */
    private val pickFile = registerForActivityResult(OpenDocument()) { uri ->
        if (uri == null) {
            viewModel.failImport()
        } else {
            // Start is wired only once a uri exists and captures that uri, so Start never runs an
            // import without a file.
            btnDialogImportStart.setOnClickListener { viewModel.importBackup(requireContext().contentResolver, uri) }
            viewModel.selectFile()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btnDialogImportPick.setOnClickListener { pickFile.launch(arrayOf("*/*")) }
        for (button in listOf(btnDialogImportCancel, btnDialogImportClose)) button.setOnClickListener { viewModel.dispatchCancel() }
        viewModel.callback = this
        viewModel.notifyState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.callback = null
    }

    /**
     * Hides every button not passed in. A null message keeps the text already shown, which onReset
     * or onImportedCount may have set.
     */
    private fun show(message: Int?, vararg buttons: View) {
        message?.let { tvDialogImportMessage.setText(it) }
        for (button in listOf(btnDialogImportPick, btnDialogImportStart, btnDialogImportCancel, btnDialogImportClose)) {
            button.visibility = if (button in buttons) View.VISIBLE else View.GONE
        }
        // With no visible buttons, as while importing, back presses and outside taps cannot close
        // the dialog.
        isCancelable = buttons.isNotEmpty()
    }

    override fun onIdle() = show(R.string.import_idle, btnDialogImportPick)

    override fun onReady() = show(null, btnDialogImportStart, btnDialogImportCancel)

    override fun onImporting() = show(R.string.import_importing)

    override fun onCancelled() = dismiss()

    override fun onDismissed() = dismiss()

    override fun onReset() = tvDialogImportMessage.setText("")

    override fun onImported() = show(null, btnDialogImportClose)

    override fun onImportedCount(count: Int) = tvDialogImportMessage.setText(getString(R.string.import_count, count))

    override fun onFailed() = show(R.string.import_failed, btnDialogImportClose)
}
