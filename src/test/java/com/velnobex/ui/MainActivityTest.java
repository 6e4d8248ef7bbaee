/*
 * Checks MainActivity's bottom tabs under Robolectric. start builds the activity and runs the main
 * looper, and shown picks the visible fragment. The tests click tab layouts, then check which
 * fragment is shown and which tab label takes Constants.SELECT_THEME_COLOR. Other tests cover
 * recreation and the double back press that closes the app.
 */
package com.velnobex.ui;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.velnobex.AppTest;
import com.velnobex.Constants;
import com.velnobex.R;
import com.velnobex.ui.information.InformationFragment;
import com.velnobex.ui.main.MainFragment;
import com.velnobex.ui.more.MoreFragment;
import com.velnobex.ui.statement.StatementFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Returns the first fragment that is added and not hidden, or null. The tests rely on only one
     * fragment qualifying, which the rotation test checks on its own.
     */
    private Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void startsOnHomeTabAndEachTabShowsItsScreen() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof MainFragment);
        assertEquals(Constants.SELECT_THEME_COLOR, ((TextView) activity.findViewById(R.id.tvMain)).getCurrentTextColor());

        // Each pair is the layout to click and the label whose text must turn to the theme color.
        // screens gives the fragment class expected at the same index, and the list ends back on
        // home.
        int[][] tabs = {{R.id.lyMain_statement, R.id.tvMain_statement}, {R.id.lyMain_information, R.id.tvMain_information},
                {R.id.lyMain_more, R.id.tvMain_more}, {R.id.lyMain, R.id.tvMain}};
        Class<?>[] screens = {StatementFragment.class, InformationFragment.class, MoreFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i][0]).performClick();
            // Idled so that work left pending by the click runs before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isInstance(shown(activity)));
            assertEquals(Constants.SELECT_THEME_COLOR, ((TextView) activity.findViewById(tabs[i][1])).getCurrentTextColor());
            // isShown needs the view and every ancestor to be visible, so a fragment inside a
            // hidden container fails here.
            assertTrue(shown(activity).getView().isShown());
        }
        // The loop ends on home, so the More label must have lost the theme color.
        assertFalse(((TextView) activity.findViewById(R.id.tvMain_more)).getCurrentTextColor() == Constants.SELECT_THEME_COLOR);
    }

    @Test
    public void afterRotationEachTabStillShowsOneScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.lyMain_statement).performClick();
        // recreate runs the save and restore cycle, so the manager's list holds restored fragments
        // as well as any the new activity adds.
        controller.recreate();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.lyMain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        // Counts fragments that are not hidden and have a view; more than one would mean restored
        // and new screens overlap.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) shown++;
        }
        assertEquals(1, shown);
        assertTrue(shown(activity) instanceof MainFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception {
        MainActivity activity = start();
        // Both presses are sent back to back without advancing the clock, so the second falls
        // inside whatever window the activity allows.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only warns with a toast.
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
