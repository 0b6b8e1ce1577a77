// Stand-in for the navigation drawer library, which no registry serves: only the members this app calls.
package it.neokree.materialnavigationdrawer.elements;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The account shown in the drawer's header: photo, name and e-mail on a background.
 */
public class MaterialAccount {

	private final String title;
	private final String subTitle;
	private final Drawable photo;
	private final Drawable background;

	public MaterialAccount(Resources resources, String title, String subTitle, Bitmap photo, int background) {
		this(title, subTitle, new BitmapDrawable(resources, photo), resources.getDrawable(background));
	}

	public MaterialAccount(Resources resources, String title, String subTitle, int photo, int background) {
		this(title, subTitle, resources.getDrawable(photo), resources.getDrawable(background));
	}

	private MaterialAccount(String title, String subTitle, Drawable photo, Drawable background) {
		this.title = title;
		this.subTitle = subTitle;
		this.photo = photo;
		this.background = background;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Drawable getPhoto() {
		return photo;
	}

	public Drawable getBackground() {
		return background;
	}
}
