package com.belralio.mygym;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belralio.mygym.utils.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the job tests: sections, rows, the app's tables and the site's answers. */
public abstract class GymFlow extends GymTest {

	/** Opens MainActivity at the section as a notification does, and waits for its own download. */
	protected MainActivity main(int section) throws InterruptedException {
		MainActivity activity = startMain(new Intent(app, MainActivity.class).putExtra("notificationtosection", section));
		assertTrue(waitFor(() -> prefs.getBoolean("updateOk", false)));
		return activity;
	}

	/** The shown fragment of that class, in the content frame or inside another one. */
	protected static <T extends Fragment> T shown(MainActivity activity, Class<T> type) throws InterruptedException {
		List<Fragment> found = new ArrayList<>();
		waitFor(() -> {
			activity.getSupportFragmentManager().executePendingTransactions();
			found.clear();
			collect(activity.getSupportFragmentManager().getFragments(), type, found);
			return !found.isEmpty();
		});
		assertTrue("no " + type.getSimpleName(), !found.isEmpty());
		return type.cast(found.get(found.size() - 1));
	}

	private static void collect(List<Fragment> fragments, Class<?> type, List<Fragment> found) {
		for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
			if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
				if (type.isInstance(fragment)) {
					found.add(fragment);
				}
				collect(fragment.getChildFragmentManager().getFragments(), type, found);
			}
		}
	}

	/** The row of the list, created and bound by its adapter as the list does. */
	@SuppressWarnings("unchecked")
	protected static View row(RecyclerView list, int position) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	/** The text of that view in every row of the list. */
	protected static List<String> texts(RecyclerView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The views under root with that id, in drawing order. */
	protected static List<View> withId(View root, int id) {
		List<View> views = new ArrayList<>();
		if (root.getId() == id) {
			views.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(withId(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return views;
	}

	// The drawer row of the section with that title: icon, title and badge
	protected static ViewGroup drawerRow(MainActivity main, int title) {
		return (ViewGroup) find(main.getWindow().getDecorView(), main.getString(title)).getParent();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
				&& ((ViewGroup) view.getParent()).getChildCount() == 3) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the confirm button of the latest SweetAlertDialog. */
	protected static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
	}

	/** The first column of the first row of the query on the app's database, or null. */
	protected String query(String sql, String... args) {
		SQLiteDatabase db = new SQLite(app, "DBdatabase", null, SQLite.DATABASE_VERSION).getReadableDatabase();
		try (Cursor c = db.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	/** Whether the site's answer to the path holds the text, waiting for it at most 20 s. */
	protected static boolean siteHas(String path, String text) throws InterruptedException {
		return waitFor(() -> {
			try {
				return get(path).contains(text);
			} catch (Exception e) {
				return false;
			}
		});
	}
}
