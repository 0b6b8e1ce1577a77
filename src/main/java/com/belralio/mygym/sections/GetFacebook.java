/*
 * Shows the page whose address is in the linkfacebook string resource inside an embedded WebView,
 * and records "GetFacebook" as the current section. The private Callback class keeps any link the
 * user taps inside the same WebView. Unlike the list sections, this one resets no notification
 * counter.
 */
package com.belralio.mygym.sections;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belralio.mygym.R;

public class GetFacebook extends Fragment {

    private static final String TAG = "GetFacebook";

    private View rootView;
    private Context context;

    private static SharedPreferences configuracion;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = container.getContext();

        rootView  = inflater.inflate(R.layout.fragment_facebook, container, false);

        WebView wb_facebook = (WebView) rootView.findViewById(R.id.wb_facebook);
        String linkfacebook = rootView.getResources().getString(R.string.linkfacebook);
        wb_facebook.setWebViewClient(new Callback()); // Prohibimos que intente abrir el navegador
        // No WebSettings are changed, so the page loads with the WebView defaults, which leave
        // JavaScript off.
        wb_facebook.loadUrl(linkfacebook);

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        // actualizamos donde estamos
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", "GetFacebook");
        editor.commit();

        return rootView;
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load the new URL itself
     * instead of passing it to another app.
     */
    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }
    }

}
