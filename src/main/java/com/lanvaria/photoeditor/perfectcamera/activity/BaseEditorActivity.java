/*
 * Gives each editor screen one progress dialog and three layout hooks that a subclass must fill
 * in. The dialog is built on the first show and reused after that. Show and dismiss can be called
 * in any order, any number of times. onDestroy closes the dialog and drops the reference, so the
 * dialog never outlives the activity.
 */
package com.lanvaria.photoeditor.perfectcamera.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lanvaria.photoeditor.perfectcamera.R;

/**
 * Base of the editor: a modal "processing" dialog and the three layout hooks the editor fills in.
 */
public abstract class BaseEditorActivity extends Activity {

	private ProgressDialog processDialog;

	protected abstract void adjustLayout();

	protected abstract void prepareLayout();

	protected abstract void startAsyncSetup();

	/**
	 * Shows a modal, not cancelable progress dialog; a second call while it shows does nothing.
	 */
	protected void showProcessDialog() {
		// The window of a finishing activity is going away, so no dialog is opened over it.
		if (isFinishing()) {
			return;
		}
		if (processDialog == null) {
			processDialog = new ProgressDialog(this);
			processDialog.setMessage(getString(R.string.editor_processing));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(false);
			processDialog.setCanceledOnTouchOutside(false);
		}
		if (!processDialog.isShowing()) {
			processDialog.show();
		}
	}

	protected void dismissProcessDialog() {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		dismissProcessDialog();
		processDialog = null;
		super.onDestroy();
	}
}
