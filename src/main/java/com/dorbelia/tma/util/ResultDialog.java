/*
 * Shows a message in a styled Dialog with a single button. The constructor wires the button, and
 * show sets the text and displays the dialog. Pressing the button closes the dialog first and then
 * calls the listener, the reverse of the order in HintdateDialog.
 */
package com.dorbelia.tma.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbelia.tma.wjfd.R;

public class ResultDialog {
	private Dialog dialog;
	public ResultDialog(Activity activity, ResultDialogListener operationDialog,String buttonText) {
		dialog = new Dialog(activity, R.style.WhiteDialog);
		dialog.setContentView(R.layout.result_dialog);
		Button result_button = (Button) dialog.findViewById(R.id.result_button);
		if(StringUtils.strIsNotBlank(buttonText))
			result_button.setText(buttonText);
		result_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				operationDialog.resultDialog();
			}
		});
	}

	public void show(String message) {
		TextView msg = (TextView) dialog.findViewById(R.id.dialog_message);
		msg.setText(message);
		dialog.show();
	}

	public interface ResultDialogListener {
		public void resultDialog();
	}

}
