/*
 * Shows a message in a styled Dialog with one button. Pressing the button calls the listener, and
 * the dialog stays open afterwards because nothing here dismisses it.
 */
package com.dorbelia.tma.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbelia.tma.wjfd.R;

public class UpdateDialog {
	private Dialog dialog;

	public UpdateDialog(Activity activity,
			UpdateDialogListener operationDialog,String buttonText) {
		dialog = new Dialog(activity, R.style.WhiteDialog);
		dialog.setContentView(R.layout.update_dialog);
		// Since the dialog is not cancelable, the back key cannot close it, so only code outside
		// this class can close it.
		dialog.setCancelable(false);
		Button result_button = (Button) dialog.findViewById(R.id.result_button);
		if(StringUtils.strIsNotBlank(buttonText))
			result_button.setText(buttonText);
		result_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				operationDialog.updateDialog();
			}
		});
	}

	public void show(String message) {
		TextView msg = (TextView) dialog.findViewById(R.id.dialog_message);
		msg.setText(message);
		dialog.show();
	}

	public interface UpdateDialogListener {
		public void updateDialog();
	}

}
