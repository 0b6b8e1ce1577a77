/*
 * Builds the Local screen from the first row of the General table and from the images of one album
 * in the local SQLite database. onCreateView copies that row, without its _id column, into a
 * string array. It loads the icon font and preferences into static fields, records the current
 * section, then passes the view and the array to the static getLocal. getLocal sizes the header
 * from the screen height and fills text views by fixed array index. It also decodes a Base64 map
 * image, wires buttons that start maps, web, phone and email intents, and splits the album's
 * images between four fixed slots and an expandable grid. getLocal reads the static context and
 * font, so onCreateView must run before it.
 */
package com.belralio.mygym.sections;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.ItemPicturesLocal;
import com.belralio.mygym.adapters.ItemPicturesLocalAdapter;
import com.belralio.mygym.utils.GridViewExpandable;
import com.belralio.mygym.utils.SQLite;

import java.util.ArrayList;

/**
 * Fragment para la ventana Local.
 * Muestra los datos de la informacion del Local, el mapa y las fotos publicadas.
 */
public class GetLocal extends Fragment {

    //General
    private static final String TAG = "GetLocal";
    /**
     * These static fields are set in onCreateView and read by the static getLocal, so their values
     * are shared by every instance of this fragment.
     */
    private static SharedPreferences configuracion;
    private static Context context;
    private static Typeface font_icons;

    /**
     * Holds the General row with column 1 at index 0; it stays all null when the table is empty.
     */
    private String[] result;

    private View rootView;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local, container, false);
        // getLocal reads this static context for the window service before it declares its own
        // local context, so it must be set before getLocal runs.
        context = rootView.getContext();

        //get local info
        SQLite admin = new SQLite(rootView.getContext(), "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();
        Cursor c = db.rawQuery(" SELECT * FROM General ORDER BY _id LIMIT 1 ", null);
        // Example: a General table with 14 columns gives 13 entries, and result[12] comes from
        // column 13. getLocal reads indexes up to 12, so General needs at least 14 columns.
        int totalColumns = c.getColumnCount() - 1; //Quitar el campo ID
        result = new String[totalColumns];
        if (c.moveToFirst()) {
            for(int i=0; i<totalColumns; i++) {
                result[i] = c.getString(i+1);
            }
        }
        c.close();
        db.close();

        // Loaded before getLocal is called because the phone and email buttons take this typeface
        // from the static field.
        font_icons = Typeface.createFromAsset(context.getAssets(), "mybitacoras.ttf");
        configuracion = PreferenceManager.getDefaultSharedPreferences(context);

        //guardar seccion actual
        SharedPreferences.Editor editor = configuracion.edit();
        // commit writes synchronously, so the stored section name and the newitemsection_1 value
        // of 0 are saved before the screen is built.
        editor.putString("actualsection", "GetLocal");
        editor.putInt("newitemsection_1", 0);
        editor.commit();

        // Must run after the static context and font_icons are set above.
        getLocal(rootView, result); //load map, info and pictures

        return rootView;
    }

    /**
     * Cargar el mapa, la informacion y las fotos publicadas del Local : getLocal(view);
     * @param view vista raiz del fragmento
     * @param result datos de la tabla General sin el campo ID
     */
    @TargetApi(13)
    public static void getLocal(View view, final String[] result) {
        //dimensiones de la ventana
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Display.getSize exists only from API 13, which is why getLocal carries @TargetApi(13).
        // Older devices throw NoSuchMethodError, and the fallback reads the deprecated width and
        // height getters.
        try {
            display.getSize(size);
        } catch (NoSuchMethodError ignore) { // Older device
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        int x = size.x;
        int height_dip = size.y;
        int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height_dip, context.getResources().getDisplayMetrics());
        // The header gets 80% of the screen height in pixels: for a height of 1920, 1920 - 1920 *
        // 0.1 * 2 = 1536.
        int height = (int) (height_dip - height_dip * 0.1 * 2);

        //altura de la primera franja
        LinearLayout ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
        ViewGroup.LayoutParams params = ll_header.getLayoutParams();
        // The existing params object is changed in place before the first layout pass, so no
        // setLayoutParams call follows.
        params.height = height;

        //mensaje destacado
        TextView tv_initialmessage = (TextView) view.findViewById(R.id.tv_initialmessage);
        if (result[0] != null) { tv_initialmessage.setText(result[0]); }
        // A TextView with marquee ellipsizing scrolls only while it is selected.
        tv_initialmessage.setSelected(true);

        //texto seccion1
        Context context = view.getContext();
        // If the stored text is null, the layout's own text for this view is kept.
        if (result[10] != null) {
            TextView section1_text1 = (TextView) view.findViewById(R.id.section1_text1);
            section1_text1.setText(result[10]);
        }

        //direccion
        TextView tv_address_detail = (TextView) view.findViewById(R.id.tv_address_detail);
        tv_address_detail.setText(result[1]);

        //telefono
        TextView tv_phone_detail = (TextView) view.findViewById(R.id.tv_phone_detail);
        tv_phone_detail.setText(result[2]);

        //email
        TextView tv_email_detail = (TextView) view.findViewById(R.id.tv_email_detail);
        tv_email_detail.setText(result[3]);

        //texto ofertas
        TextView tv_localdescription2 = (TextView) view.findViewById(R.id.tv_localdescription2);
        tv_localdescription2.setText(result[11]);

        //texto novedades
        TextView tv_localdescription3 = (TextView) view.findViewById(R.id.tv_localdescription3);
        tv_localdescription3.setText(result[12]);

        //web
        TextView tv_web = (TextView) view.findViewById(R.id.tv_web);
        // Without LinkMovementMethod, the anchor built below would render but would not open on
        // tap.
        tv_web.setMovementMethod(LinkMovementMethod.getInstance());
        String text;
        if (context.getResources().getString(R.string.test).equals("ok")){
            text = "<a href='http://" + context.getResources().getString(R.string.webtrackalia) +"'>" + result[4] + "</a>";
        }
        else {
            text = "<a href='http://" + result[4] +"'>" + result[4] + "</a>";
        }
        tv_web.setText(Html.fromHtml(text));

        ImageView iv_imagemap = (ImageView) view.findViewById(R.id.iv_imagemap);
        // A Base64 or decode exception is printed, and the map view keeps whatever the layout gave
        // it.
        try {

            //Cargar Mapa desde BD
            if (result[9]!=null){
                //Decode Base64
                byte[] decodedString = Base64.decode(result[9], Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                iv_imagemap.setImageBitmap(decodedByte);
                iv_imagemap.invalidate();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        //como llegar, abre Google Maps con la ruta
        LinearLayout ll_goto = (LinearLayout) view.findViewById(R.id.ll_goto);
        ll_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result[7] and result[8] are parsed as floats only when the row is tapped, so
                // they must hold numeric text. They form the destination latitude,longitude pair
                // of the directions query.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?f=d&daddr="
                                + Float.valueOf(result[7]) + "," + Float.valueOf(result[8])));
                // Setting the component routes the intent only to that Maps activity instead of
                // letting the system choose a handler.
                intent.setComponent(new ComponentName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity"));
                context.startActivity(intent);
            }
        });

        //boton Mas informacion
        Button bt_moreinfo = (Button) view.findViewById(R.id.bt_moreinfo);
        // The more-info button is shown and wired only under the same test flag. Otherwise it is
        // removed from the layout with GONE.
        if (context.getResources().getString(R.string.test).equals("ok")){
            bt_moreinfo.setVisibility(View.VISIBLE);
            bt_moreinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(context.getResources().getString(R.string.webtrackaliaurl)));
                context.startActivity(intent);
                }
            });
        }
        else{
            bt_moreinfo.setVisibility(View.GONE);
        }

        //boton telefono
        Button bt_phone = (Button) view.findViewById(R.id.bt_phone);
        // A null or empty phone value hides the button, so no tel: intent is ever built from
        // missing data.
        if (result[2] != null && !result[2].equals("")) {
            bt_phone.setTypeface(font_icons);
            bt_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call directly without opening the dialer, and it
                    // needs the CALL_PHONE permission to be granted.
                    final Intent callIntent = new Intent(Intent.ACTION_CALL);
                    String phoneNumber = result[2];
                    callIntent.setData(Uri.parse("tel:"+phoneNumber));
                    context.startActivity(callIntent);
                }
            });
        }
        else {
            bt_phone.setVisibility(View.GONE);
        }

        //boton email
        Button bt_email = (Button) view.findViewById(R.id.bt_email);
        bt_email.setTypeface(font_icons);
        bt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The body starts with a space and six blank lines, followed by the emailfrom
                // string, a space, the app name and ". ", so the cursor opens above that signature
                // line.
                String body = " ";
                body = body + "\n";
                body = body + "\n";
                body = body + "\n";
                body = body + "\n";
                body = body + "\n";
                body = body + "\n";
                body = body + view.getResources().getString(R.string.emailfrom);
                body = body + " ";
                body = body + view.getResources().getString(R.string.app_name);
                body = body + ". ";

                Intent email = new Intent(Intent.ACTION_SEND);
                // The recipient follows the test flag: the emailtrackalia resource when it is
                // "ok", otherwise the stored address in result[3].
                if (context.getResources().getString(R.string.test).equals("ok")){
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.emailtrackalia)});
                }
                else {
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{result[3]});
                }
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, body);

                //need this to prompts email client only
                email.setType("message/rfc822");

                // createChooser shows the app picker on each tap, even if the user has set a
                // default app.
                context.startActivity(Intent.createChooser(email, "Choose an Email client"));
            }
        });

        //primeras imagenes gallery
        ImageView[] iv_local = new ImageView[4];
        // The four fixed slots receive the first four images in newest-first order; any further
        // images go to the grid.
        iv_local[0] = (ImageView) view.findViewById(R.id.iv_local1);
        iv_local[1] = (ImageView) view.findViewById(R.id.iv_local2);
        iv_local[2] = (ImageView) view.findViewById(R.id.iv_local3);
        iv_local[3] = (ImageView) view.findViewById(R.id.iv_local4);

        ArrayList<ItemPicturesLocal> taskNameList = new ArrayList<ItemPicturesLocal>();

        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();
        // Only the first album with type 3 is used, and its idweb value is matched against
        // images.album. With no such album, the slots keep their layout content and the grid is
        // empty.
        Cursor c = db.rawQuery(" SELECT * FROM album WHERE type = 3 LIMIT 1 ", null);
        if (c.moveToFirst()) {

            String albumLocal = c.getString(c.getColumnIndex("idweb"));
            // The first cursor is closed before c is reassigned. The final close below then
            // releases whichever cursor c holds last.
            c.close();
            // Descending _id puts the most recently inserted images into the fixed slots.
            c = db.rawQuery(" SELECT * FROM images WHERE album = " + albumLocal + " ORDER BY _id DESC", null);
            int imageIndex = 0;
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    try
                    {
                        //Decode Base64
                        byte[] decodedString = Base64.decode(c.getString(c.getColumnIndex("base64")), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        // Example: 10 images put 4 in the slots and 6 in the grid. imageIndex also
                        // advances for a row whose Base64 fails to decode, so such a row leaves
                        // its slot empty and is left out of the grid.
                        if (imageIndex < 4){
                            iv_local[imageIndex].setImageBitmap(decodedByte);
                            iv_local[imageIndex].invalidate();
                        }
                        else {
                            //resto de imagenes para el grid
                            taskNameList.add(new ItemPicturesLocal( c.getInt(c.getColumnIndex("_id")),
                                                                    c.getString(c.getColumnIndex("title")),
                                                                    c.getString(c.getColumnIndex("base64"))));
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The index advances even when an exception is caught, which keeps slot
                    // positions tied to row order.
                    imageIndex++;
                    c.moveToNext();
                }
            }
        }

        //Data obtained - add to adapter
        ItemPicturesLocalAdapter adapter = new ItemPicturesLocalAdapter((Activity) context, taskNameList);

        // asign adapter to the main GridView
        GridViewExpandable gv_pictures = (GridViewExpandable) view.findViewById(R.id.gv_local);
        // The adapter above casts the view's context to Activity, so this view must be inflated
        // with an Activity context.
        gv_pictures.setAdapter(adapter);

        //close db
        c.close();
        db.close();
    }
}
