package com.pritenor.myplaces.ui.backup

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import com.pritenor.MyDirections.R
import kotlinx.android.synthetic.main.dialog_import.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows the import states of ImportViewModel, with the buttons that each state allows.
 */
class ImportDialog : DialogFragment(), ImportViewModel.Callback {

    private val viewModel: ImportViewModel by viewModel()

    private var uri: Uri? = null

    private val pickFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) {
        uri = it
        if (it != null) viewModel.selectFile() else viewModel.failImport()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_import, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnDialogImportPick.setOnClickListener { pickFile.launch(arrayOf("*/*")) }
        btnDialogImportStart.setOnClickListener { viewModel.importBackup(requireContext().contentResolver, uri!!) }
        btnDialogImportCancel.setOnClickListener { viewModel.dispatchCancel() }
        btnDialogImportClose.setOnClickListener { viewModel.dispatchCancel() }
        viewModel.callback = this
        viewModel.notifyState()
    }

    override fun onDestroyView() {
        viewModel.callback = null
        super.onDestroyView()
    }

    private fun showState(message: Int?, vararg buttons: View) {
        message?.let { tvDialogImportMessage.setText(it) }
        for (button in listOf(btnDialogImportPick, btnDialogImportStart, btnDialogImportCancel, btnDialogImportClose)) {
            button.visibility = if (button in buttons) View.VISIBLE else View.GONE
        }
        isCancelable = buttons.isNotEmpty()
    }

    override fun onIdle() = showState(R.string.import_idle, btnDialogImportPick)

    override fun onReady() = showState(R.string.import_ready, btnDialogImportStart, btnDialogImportCancel)

    override fun onImporting() = showState(R.string.import_importing)

    override fun onCancelled() = dismiss()

    override fun onDismissed() = dismiss()

    override fun onReset() {
        tvDialogImportMessage.text = null
    }

    // The message comes with onImportedCount, which follows.
    override fun onImported() = showState(null, btnDialogImportClose)

    override fun onImportedCount(count: Int) {
        tvDialogImportMessage.text = getString(R.string.import_count, count)
    }

    override fun onFailed() = showState(R.string.import_failed, btnDialogImportClose)
}
