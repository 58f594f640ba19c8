/*
 * Robolectric tests of the app's own dialogs, each shown over a plain Activity that is built fresh
 * before every test. They cover the hint dialog, the two singleton loading dialogs, the per-index
 * request dialog and the date range popup. Dialogs that a call shows without returning are fetched
 * with ShadowDialog.getLatestDialog(). The main looper is idled wherever a click or a layout posts
 * work before its result can be read.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.Dialog.DatePopupWindow;
import com.ixnono.Dialog.DialogHint;
import com.ixnono.Dialog.LoadingDialog;
import com.ixnono.Dialog.SearchLoadingDialog;
import com.ixnono.custom.DialogFactory;
import com.ixnono.entity.IndexItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RestDialogsTest extends AppTestBase {
	private Activity activity;

	@Before
	public void host() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void hintShowsItsTextsAndReportsItsButton() {
		// A one-element array lets the anonymous listener store the button code, since it can only
		// capture final locals.
		final int[] clicked = {0};
		DialogHint hint = new DialogHint.Builder(activity).setTitle("提示").setMessage("预约已提交")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clicked[0] = which;
					}
				}).create();
		hint.show();
		assertEquals("提示", text(hint, R.id.custom_title));
		assertEquals("预约已提交", text(hint, R.id.hint));
		hint.findViewById(R.id.custom_positiveButton).performClick();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);

		DialogHint plain = new DialogHint.Builder(activity).setMessage("无按钮").create();
		// Without setPositiveButton the builder hides the button.
		assertEquals(View.GONE, plain.findViewById(R.id.custom_positiveButton).getVisibility());
	}

	@Test
	public void searchLoadingStaysUntilClosed() {
		SearchLoadingDialog.BUILDER.showDialog(activity, "请稍等");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请稍等", text(dialog, R.id.loading_dialog_txt));
		// Not cancelable, so only close() takes this dialog away.
		assertFalse(shadowOf(dialog).isCancelable());
		SearchLoadingDialog.BUILDER.close();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void factoryGivesOneTitledRowPerIndex() {
		List<IndexItem> items = new Gson().fromJson("[{\"iName\":\"血压\"},{\"iName\":\"血糖\"}]",
				new TypeToken<List<IndexItem>>() {
				}.getType());
		Dialog dialog = DialogFactory.creatRequestDialog(activity, items);
		dialog.show();
		// Two parents up from the first title view is the container that holds one row per index
		// item; the test relies on that nesting.
		ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.addcontenttitle_tv).getParent().getParent();
		assertEquals(2, rows.getChildCount());
		assertEquals("血压", ((TextView) rows.getChildAt(0).findViewById(R.id.addcontenttitle_tv)).getText().toString());
		assertEquals("血糖", ((TextView) rows.getChildAt(1).findViewById(R.id.addcontenttitle_tv)).getText().toString());
		// one under another, each as wide as the dialog
		shadowOf(Looper.getMainLooper()).idle();
		// Idling the main looper lets the pending layout run, so the rows' positions and widths
		// hold real values.
		assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
		assertEquals(rows.getWidth(), rows.getChildAt(1).getWidth());
	}

	/** Opens a date field's picker dialog. */
	private static AlertDialog open(DatePopupWindow popup, int field) {
		// mMenuView is the popup's content view; clicking a date field shows its picker
		// AlertDialog, which is read back as the latest dialog.
		popup.mMenuView.findViewById(field).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Turns the dialog's picker to the date so many days from today. */
	private static void turn(AlertDialog dialog, int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, days);
		// The view given to the AlertDialog sits in the android.R.id.custom frame; its first child
		// is the DatePicker.
		DatePicker picker = (DatePicker) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click may post its work, so the looper is idled before the field's text is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void datesStayUpToTodayAndTheEndNotBeforeTheStart() {
		DatePopupWindow popup = new DatePopupWindow(activity, null);
		Calendar fiveDaysAgo = Calendar.getInstance();
		fiveDaysAgo.add(Calendar.DAY_OF_MONTH, -5);
		String start = new SimpleDateFormat("yyyy-MM-dd").format(fiveDaysAgo.getTime());
		AlertDialog startDialog = open(popup, R.id.date_start);
		// The start picker goes five days back, then three days ahead; the test expects the
		// confirmed field to keep the earlier date, as dates after today are not taken.
		turn(startDialog, -5);
		turn(startDialog, 3);
		confirm(startDialog);
		assertEquals(start, text(popup.mMenuView, R.id.date_start));

		AlertDialog endDialog = open(popup, R.id.date_end);
		// Ten days back lies before the chosen start, and getEndTime is expected to give the start
		// date instead.
		turn(endDialog, -10);
		assertEquals(start, popup.getEndTime());
		confirm(endDialog);
		assertEquals(start, text(popup.mMenuView, R.id.date_end));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void loadingDialogConfirmAndInputForms() {
		// Counts sure clicks across both forms, since one listener serves both.
		final int[] sure = {0};
		View.OnClickListener onSure = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sure[0]++;
			}
		};
		// The two-argument form is a question: it has a title, but its edit box is not shown.
		LoadingDialog.BUILDER.showDialog(activity, onSure);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("结束本次咨询？", text(confirm, R.id.loading_dialog_title));
		assertFalse("a question without an input box", confirm.findViewById(R.id.loading_dialog_edit).isShown());
		confirm.findViewById(R.id.sure).performClick();
		assertEquals(1, sure[0]);
		confirm.findViewById(R.id.cancel).performClick();
		assertFalse(confirm.isShowing());

		// The six-argument form sets the title, the edit box's hint and both button labels;
		// getEdit then returns the typed text.
		LoadingDialog.BUILDER.showDialog(activity, onSure, "修改昵称", "请输入昵称", "保存", "放弃");
		Dialog input = ShadowDialog.getLatestDialog();
		assertEquals("修改昵称", text(input, R.id.loading_dialog_title));
		assertEquals("请输入昵称", ((EditText) input.findViewById(R.id.loading_dialog_edit)).getHint().toString());
		assertEquals("保存", text(input, R.id.sure_tv));
		assertEquals("放弃", text(input, R.id.cancel_tv));
		((EditText) input.findViewById(R.id.loading_dialog_edit)).setText("小张");
		input.findViewById(R.id.sure).performClick();
		assertEquals(2, sure[0]);
		assertEquals("小张", LoadingDialog.BUILDER.getEdit());
		LoadingDialog.BUILDER.close();
		assertFalse(input.isShowing());
	}
}
