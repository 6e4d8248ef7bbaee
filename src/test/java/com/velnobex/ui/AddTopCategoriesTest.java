/*
 * Drives the add screen under Robolectric to check custom categories. Each test opens
 * AddTopActivity on the pay or income tab, finds a tile by swiping its pager page by page, and
 * types a name into the category dialog. It then checks the toast or the rows stored through
 * AddAccountPayInfo or AddAccountIncomeInfo. Persistence is checked by opening a second activity
 * and finding the tile again, so the last assertions see what was stored, not the first screen's
 * views.
 */
package com.velnobex.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.velnobex.R;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.model.AccountCustom;
import com.velnobex.ui.main.RecordTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Custom pay and income categories of the add screen: add through 添加, rename, delete, the name rules. */
@Config(qualifiers = "w360dp-h640dp")
public class AddTopCategoriesTest extends RecordTest {

    /**
     * These read the stored custom categories directly, so the assertions check the database
     * rather than the screen.
     */
    private final AddAccountPayInfo payInfo = new AddAccountPayInfo(RuntimeEnvironment.getApplication());
    private final AddAccountIncomeInfo incomeInfo = new AddAccountIncomeInfo(RuntimeEnvironment.getApplication());

    private static AddTopActivity open(boolean income) {
        // The "flag" extra "add" opens the screen for a new record; the detail test opens the same
        // screen with "update".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTopActivity.class).putExtra("flag", "add");
        AddTopActivity add = Robolectric.buildActivity(AddTopActivity.class, intent).setup().get();
        idle();
        // The pay tab is shown first. The income tab needs a click on tvAdd_income and another
        // idle before its pager holds tiles.
        if (income) {
            add.findViewById(R.id.tvAdd_income).performClick();
            idle();
        }
        return add;
    }

    /** The tile with that name, after swiping the pager to the page holding it; null if none. */
    private static View tile(AddTopActivity add, boolean income, String name) {
        ViewPager pager = add.findViewById(income ? R.id.vpAdd_topIncome : R.id.vpAdd_top);
        // Tiles span several pages, so each page is made current without animation and idled
        // before it is searched. The loop leaves the pager on the page where the tile was found,
        // or on the last page.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idle();
            View text = shownText(pager, name);
            // The text view sits inside the tile, so its parent is the view that takes clicks and
            // long clicks.
            if (text != null) return (View) text.getParent();
        }
        return null;
    }

    /** Types the name into the open category dialog and confirms it. */
    private static void name(String name) {
        ((EditText) latestDialog().findViewById(R.id.vEdit)).setText(name);
        press(BUTTON_POSITIVE);
    }

    private static List<String> titles(List<AccountCustom> customs) {
        List<String> titles = new ArrayList<>();
        for (AccountCustom c : customs) titles.add(c.getTitle());
        return titles;
    }

    @Test
    public void addTileAddsPayCategoryAndRefusesLongPresetOtherAndExistingNames() {
        AddTopActivity add = open(false);
        // Each pair is a refused name and the toast it must raise: a five-character name over the
        // 1 to 4 limit, the reserved "其它", and the preset "餐饮".
        String[][] refused = {{"五个字名称", "请输入1 ~ 4 大小之间的中英文"}, {"其它", "请输入非\"其它\"的名称"},
                {"餐饮", "不可输入重复的名称"}};
        for (String[] r : refused) {
            tile(add, false, "添加").performClick();
            name(r[0]);
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        tile(add, false, "添加").performClick();
        name("宠物");
        // Only the accepted name is stored; the three refused names left no rows.
        assertEquals(Arrays.asList("宠物"), titles(payInfo.getAccountCustom()));
        assertNotNull(tile(add, false, "宠物"));
        tile(add, false, "添加").performClick();
        // A custom name counts as a duplicate too, not only a preset.
        name("宠物");
        assertEquals("不可输入重复的名称", ShadowToast.getTextOfLatestToast());
        // A tile added in this visit is renamed in the database too.
        tile(add, false, "宠物").performLongClick();
        name("猫狗");
        assertEquals(Arrays.asList("猫狗"), titles(payInfo.getAccountCustom()));

        // A newly opened screen must show the renamed tile, so the rename reached storage.
        assertNotNull(tile(open(false), false, "猫狗"));
    }

    @Test
    public void customIncomeCategoryShowsAgainWhenTheAddScreenOpensNextTime() {
        AddTopActivity add = open(true);
        tile(add, true, "添加").performClick();
        name("工资");
        // "工资" is already an income tile, so it is refused as a duplicate.
        assertEquals("不可输入重复的名称", ShadowToast.getTextOfLatestToast());
        tile(add, true, "添加").performClick();
        name("奖金");
        assertEquals(Arrays.asList("奖金"), titles(incomeInfo.getAccountCustom()));
        tile(add, true, "奖金").performLongClick();
        name("红利");
        assertEquals(Arrays.asList("红利"), titles(incomeInfo.getAccountCustom()));
        // This screen is closed before reopening, so the tile found next comes from a newly built
        // screen.
        add.finish();

        assertNotNull(tile(open(true), true, "红利"));
    }

    @Test
    public void longPressRenamesAndDeletesACustomCategoryButNotAPreset() {
        AccountCustom custom = new AccountCustom();
        custom.setTitle("宠物");
        // The category is saved before the screen opens, so its tile comes from stored data rather
        // than from the dialog.
        payInfo.saveData(custom);
        AddTopActivity add = open(false);

        tile(add, false, "汽车").performLongClick();
        // A long press on the preset "汽车" opens no dialog at all.
        assertNull(latestDialog());
        tile(add, false, "宠物").performLongClick();
        name("猫粮");
        assertEquals(Arrays.asList("猫粮"), titles(payInfo.getAccountCustom()));

        tile(add, false, "猫粮").performLongClick();
        // The neutral button of the same dialog deletes the category instead of renaming it.
        press(BUTTON_NEUTRAL);
        assertEquals(0, payInfo.getAccountCustom().size());
        // The tile is checked on this screen and on a fresh one, so both the view and the stored
        // row are gone.
        assertNull(tile(add, false, "猫粮"));
        assertNull(tile(open(false), false, "猫粮"));
    }
}
