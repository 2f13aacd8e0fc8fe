/*
 * Wraps a styled Dialog that shows a message with a confirm button and a cancel button. The
 * constructor wires both buttons, and show sets the message and displays the dialog, so the same
 * instance can be shown again with new text.
 */
package com.dorbelia.tma.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbelia.tma.wjfd.R;

public class HintdateDialog {
	private Dialog dialog;

	public HintdateDialog(Activity activity,
			UpdateDialogListener operationDialog,String buttonText) {
		dialog = new Dialog(activity, R.style.WhiteDialog);
		dialog.setContentView(R.layout.hintdate_dialog);

		Button result_button = (Button) dialog.findViewById(R.id.result_button);
		Button cancel_button = (Button) dialog.findViewById(R.id.cancel_button);
		// A null or blank label keeps the text from the layout.
		if(StringUtils.strIsNotBlank(buttonText))
			result_button.setText(buttonText);
		result_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog closes, while cancel closes it without
				// calling the listener.
				operationDialog.updateDialog();
				dialog.dismiss();
			}
		});
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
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
