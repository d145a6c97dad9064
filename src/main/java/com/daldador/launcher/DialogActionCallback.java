/*
 * Dialog button handler that, after the base positive handling, opens the system app-details
 * screen for the stored package, but only when the type given at construction is 1; every other
 * type does nothing further.
 */
package com.daldador.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

import com.daldador.launcher.util.AppUtils;

/*package */ final class DialogActionCallback extends MaterialDialog.ButtonCallback {
	
	final Launcher launcher;
    private final int type;
    private final String packageName;

	/*package*/DialogActionCallback(Launcher launcher, int type,
			String packageName) {
		this.launcher = launcher;
        this.type = type;
        this.packageName =packageName;
	}

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (this.type == 1) {
            AppUtils.openAppDetails(launcher, packageName);
        }
    }

}
