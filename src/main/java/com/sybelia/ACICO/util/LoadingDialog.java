/*
 * Shows the loader_dialog layout in a dialog styled with R.style.newDialog. The window background
 * is made transparent, so only the layout's own content is visible over the screen.
 */
package com.sybelia.ACICO.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.sybelia.ACICO.R;

public class LoadingDialog extends Dialog {

	/**
	 * A dialog which show a loading image when server call while accessing data
	 * from server to give user a better experience
	 * 
	 * @param context
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.newDialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.loader_dialog);
		// Only touches outside the dialog are blocked. The back key can still cancel it, because
		// the dialog stays cancelable.
		this.setCanceledOnTouchOutside(false);
	}
}
