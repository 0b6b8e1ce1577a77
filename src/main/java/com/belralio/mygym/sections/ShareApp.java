/*
 * Handles a click on a navigation-drawer section. It builds two share texts from string resources
 * and passes them to Utils.shareApp. It also records ShareApp as the current section in the
 * default shared preferences.
 */
package com.belralio.mygym.sections;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.Utils;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;

public class ShareApp implements MaterialSectionListener {

    private static final String TAG = "ShareApp";
    private static SharedPreferences configuracion;
    /**
     * Static, so every instance shares the context set by the most recent constructor call.
     */
    private static Context context;

    public ShareApp (Context contextp) {
        context = contextp;
    }

    @Override
    public void onClick(MaterialSection materialSection) {


        String app_name = context.getResources().getString(R.string.app_name);
        String app_googleplay = context.getResources().getString(R.string.app_googleplay);
        // The text is the app name, a full stop and line break, the sendlinkgoogleplay text,
        // another full stop, a blank line and a space, then the store link.
        String message = app_name + ".\n" + context.getResources().getString(R.string.sendlinkgoogleplay) + ".\n\n "+app_googleplay;

        // This shorter variant is the send-link SMS text followed by the store link.
        String messageSms = context.getResources().getString(R.string.sendlinkgoogleplaysms) + " "+app_googleplay;
        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", "ShareApp");
        editor.commit();


        Utils.shareApp(context,message,messageSms, "");



    }
}
