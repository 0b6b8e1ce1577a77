package com.belralio.mygym;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Dialogo "Acerca de": nombre de la app, version del paquete y enlace a la web del gimnasio.
 */
public class AboutDialog {

	public static void dialogDialog(Activity activity) {
		String versionName = "";
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String link = activity.getResources().getString(R.string.linkwebapp);

		AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setIcon(R.drawable.ic_launcherapp)
				.setTitle(activity.getResources().getString(R.string.app_name))
				.setMessage(Html.fromHtml("v" + versionName + "<br><br><a href=\"" + link + "\">" + link + "</a>"))
				.setPositiveButton(activity.getResources().getString(R.string.accept), null)
				.create();
		alertDialog.show();

		// El enlace se abre en el navegador al tocarlo
		((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}
}
