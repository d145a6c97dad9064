/*
 * Dialog button handler whose positive button, after the base handling, makes the launcher passed
 * at construction reload itself.
 */
package com.daldador.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

/*package */ final class ReloadDialogCallback extends MaterialDialog.ButtonCallback {
	
	final Launcher launcher;

	/*package*/ReloadDialogCallback(Launcher launcher) {
        this.launcher = launcher;
    }
	
	@Override
    public final void onPositive(MaterialDialog dialog) {
		super.onPositive(dialog);
		launcher.reloadLauncher();
	}
}
