package com.belralio.mygym;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belralio.mygym.sections.GetMyActivity;
import com.belralio.mygym.sections.ShowMyActitivy;
import com.belralio.mygym.utils.SQLite;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the job tests: sections, rows, views, the app's tables and the site's answers. */
public abstract class GymFlow extends GymTest {

	/** Signs Ann in (user 1) and downloads the content she sees. */
	protected void asAnn() throws InterruptedException {
		setUser("Ann", "ann@mygym.test", "ann123", 1);
		download();
	}

	/** The intent of a notification that opens MainActivity at the section. */
	protected Intent section(int section) {
		return new Intent(app, MainActivity.class).putExtra("notificationtosection", section);
	}

	/** Opens MainActivity at the section as a notification does, and waits for its own download. */
	protected MainActivity main(int section) throws InterruptedException {
		MainActivity activity = startMain(section(section));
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

	/** The view with that id in the shown fragment of that class. */
	protected static <T extends View> T view(MainActivity activity, Class<? extends Fragment> type, int id) throws InterruptedException {
		return shown(activity, type).getView().findViewById(id);
	}

	/** The page of the activity in that row of My activities' list. */
	protected static View myActivity(MainActivity main, int row) throws InterruptedException {
		row(view(main, GetMyActivity.class, R.id.recycler_view), row).findViewById(R.id.ll_container).performClick();
		return shown(main, ShowMyActitivy.class).getView();
	}

	/** The view with that id in the activity (its findViewById, typed). */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	/** The row of the list, created and bound by its adapter as the list does. */
	@SuppressWarnings("unchecked")
	protected static View row(RecyclerView list, int position) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	/** A finger's tap on the row at that position, once the list has laid it out, as RecyclerItemClickListener sees it. */
	protected static void tap(RecyclerView list, int position) throws InterruptedException {
		if (list.getChildCount() == 0) {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
		}
		assertTrue(waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null));
		View row = list.getLayoutManager().findViewByPosition(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
	}

	/** The text of the view, a TextView. */
	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The text of that view in every row of the list. */
	protected static List<String> texts(RecyclerView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			texts.add(text(row(list, i).findViewById(id)));
		}
		return texts;
	}

	/** The views under root of that type, in drawing order. */
	protected static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The views under root with that id, in drawing order. */
	protected static List<View> withId(View root, int id) {
		return views(root, View.class).stream().filter(view -> view.getId() == id).collect(Collectors.toList());
	}

	/** The drawer row of the section with that title: icon, title and badge. */
	protected static ViewGroup drawerRow(MainActivity main, int title) {
		for (TextView view : views(main.getWindow().getDecorView(), TextView.class)) {
			if (main.getString(title).equals(text(view)) && ((ViewGroup) view.getParent()).getChildCount() == 3) {
				return (ViewGroup) view.getParent();
			}
		}
		throw new AssertionError("no drawer row " + main.getString(title));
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

	/** Runs the statement (an UPDATE) on the app's database. */
	protected void exec(String sql) {
		SQLiteDatabase db = new SQLite(app, "DBdatabase", null, SQLite.DATABASE_VERSION).getWritableDatabase();
		db.execSQL(sql);
		db.close();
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

	/** The row of one holder of the list's adapter, bound to each position in turn as a recycled row is. */
	@SuppressWarnings("unchecked")
	protected static View rebound(RecyclerView list, int... positions) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(positions[0]));
		for (int position : positions) {
			adapter.bindViewHolder(holder, position);
		}
		return holder.itemView;
	}
}
