/*
 * A dialog whose layout is chosen by type, built through createDialog, which stores the newest
 * instance in a static field. setMessage and setTitile act on that stored instance, not on this,
 * so once a second dialog has been created, calls made on an older one reach the newer one.
 */
package com.dorbelia.tma.wjfd.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dorbelia.tma.wjfd.R;

public class DewellProgressDialog extends Dialog {
	public static enum DewellDialogType {
		PROGRESS_HINT(0), DIALOG_HINT(1);
		private int value = 0;

		private DewellDialogType(int value) {
			this.value = value;
		}

		/**
		 * Overloads valueOf with an Integer code. For example, 1 gives DIALOG_HINT, while null, 0
		 * and any other code such as 7 give PROGRESS_HINT.
		 */
		public static DewellDialogType valueOf(Integer value) {
			switch (value==null?0:value) {
			case 0:
				return PROGRESS_HINT;

			case 1:
				return DIALOG_HINT;

			default:
				return PROGRESS_HINT;
			}
		}

		public int value() {
			return this.value;
		}
	}

	private Context context = null;
	private static DewellProgressDialog dewellProgressDialog = null;

	public DewellProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DewellProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static DewellProgressDialog createDialog(Context context,
			DewellDialogType ddt) {
		dewellProgressDialog = new DewellProgressDialog(context,
				R.style.DewellProgressDialog);

		// A null type gets the progress layout. Neither layout can be cancelled by touching
		// outside it.
		if (ddt == null
				|| ddt == DewellDialogType.PROGRESS_HINT)
		{
			dewellProgressDialog.setContentView(R.layout.dewell_progress_dialog);
			dewellProgressDialog.setCanceledOnTouchOutside(false);
		}
		else if (ddt == DewellDialogType.DIALOG_HINT)
		{
			dewellProgressDialog.setCanceledOnTouchOutside(false);
			dewellProgressDialog.setContentView(R.layout.dewell_hint_dialog);
		}

		// Gravity is written into the window's attribute object directly.
		dewellProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dewellProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (dewellProgressDialog == null) {
			return;
		}
	}

	public DewellProgressDialog setTitile(String strTitle) {
		return dewellProgressDialog;
	}

	public DewellProgressDialog setMessage(String strMessage) {
		// Returns null if createDialog has never been called.
		if (dewellProgressDialog == null)
			return null;

		TextView tvMsg = (TextView) dewellProgressDialog
				.findViewById(R.id.progress_hint_text_view);
		// If the loaded layout has no view with that id, the text is skipped but the dialog is
		// still returned.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return dewellProgressDialog;
	}
}
