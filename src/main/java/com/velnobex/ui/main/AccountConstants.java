/*
 * Builds the category lists shown when adding an expense or income record, maps a category title
 * back to its selected icon, and supplies the chart colour lists. getPayData and getIncomeData
 * each return three groups in order: a fixed set of built-in categories, then the user's custom
 * categories read from the passed database helper, then a final 添加 entry. Because of that order,
 * the add entry is always last. getPayImage and getIncomeImage look up the same selected icons by
 * title. Custom titles fall through to the generic icon that the list builders also give custom
 * entries. The class holds no state, and the colour methods read resources through the application
 * singleton on each call.
 */
package com.velnobex.ui.main;

import com.velnobex.MyApp;
import com.velnobex.R;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.model.AccountCustom;
import com.velnobex.model.AddAccount;

import java.util.ArrayList;

/**
 * 常量数据类
 */
public class AccountConstants {

    /**
     * Returns a new list on every call: 18 built-in expense categories in fixed order, then the
     * custom entries, then the add entry. Each built-in entry has an unselected icon in image1, a
     * selected icon in image2, and no id. Built-ins therefore sit at positions 0 to 17 and custom
     * ones from 18; with three custom categories the list has 22 entries and the add entry is at
     * 21.
     */
    public ArrayList<AddAccount> getPayData(AddAccountPayInfo addAccountInfo) {
        ArrayList<AddAccount> list = new ArrayList<>();
        AddAccount add1 = new AddAccount();
        add1.setImage1(R.mipmap.account01);
        add1.setImage2(R.mipmap.pay_sel_1_1);
        add1.setContent("一般");
        list.add(add1);
        AddAccount add2 = new AddAccount();
        add2.setImage1(R.mipmap.account02);
        add2.setImage2(R.mipmap.pay_sel_1_2);
        add2.setContent("餐饮");
        list.add(add2);
        AddAccount add3 = new AddAccount();
        add3.setImage1(R.mipmap.account03);
        add3.setImage2(R.mipmap.pay_sel_1_3);
        add3.setContent("购物");
        list.add(add3);
        AddAccount add4 = new AddAccount();
        add4.setImage1(R.mipmap.account04);
        add4.setImage2(R.mipmap.pay_sel_1_4);
        add4.setContent("服饰");
        list.add(add4);
        AddAccount add5 = new AddAccount();
        add5.setImage1(R.mipmap.account05);
        add5.setImage2(R.mipmap.pay_sel_1_5);
        add5.setContent("交通");
        list.add(add5);
        AddAccount add6 = new AddAccount();
        add6.setImage1(R.mipmap.account06);
        add6.setImage2(R.mipmap.pay_sel_1_6);
        add6.setContent("娱乐");
        list.add(add6);
        AddAccount add7 = new AddAccount();
        add7.setImage1(R.mipmap.account07);
        add7.setImage2(R.mipmap.pay_sel_1_7);
        add7.setContent("住房");
        list.add(add7);
        AddAccount add8 = new AddAccount();
        add8.setImage1(R.mipmap.account08);
        add8.setImage2(R.mipmap.pay_sel_1_8);
        add8.setContent("居家");
        list.add(add8);
        AddAccount add9 = new AddAccount();
        add9.setImage1(R.mipmap.account09);
        add9.setImage2(R.mipmap.pay_sel_1_9);
        add9.setContent("零食");
        list.add(add9);
        AddAccount add10 = new AddAccount();
        add10.setImage1(R.mipmap.account10);
        add10.setImage2(R.mipmap.pay_sel_1_10);
        add10.setContent("通讯");
        list.add(add10);
        // From the eleventh entry the selected icons switch to the pay_sel_2_* set. getPayImage
        // uses the same title-to-icon pairing, so a change to a title or icon here must be
        // repeated there.
        AddAccount add11 = new AddAccount();
        add11.setImage1(R.mipmap.account11);
        add11.setImage2(R.mipmap.pay_sel_2_1);
        add11.setContent("学习");
        list.add(add11);
        AddAccount add12 = new AddAccount();
        add12.setImage1(R.mipmap.account12);
        add12.setImage2(R.mipmap.pay_sel_2_2);
        add12.setContent("运动");
        list.add(add12);
        AddAccount add13 = new AddAccount();
        add13.setImage1(R.mipmap.account13);
        add13.setImage2(R.mipmap.pay_sel_2_3);
        add13.setContent("旅游");
        list.add(add13);
        AddAccount add14 = new AddAccount();
        add14.setImage1(R.mipmap.account14);
        add14.setImage2(R.mipmap.pay_sel_2_4);
        add14.setContent("数码");
        list.add(add14);
        AddAccount add15 = new AddAccount();
        add15.setImage1(R.mipmap.account15);
        add15.setImage2(R.mipmap.pay_sel_2_5);
        add15.setContent("医疗");
        list.add(add15);
        AddAccount add16 = new AddAccount();
        add16.setImage1(R.mipmap.account16);
        add16.setImage2(R.mipmap.pay_sel_2_6);
        add16.setContent("维修");
        list.add(add16);
        AddAccount add17 = new AddAccount();
        add17.setImage1(R.mipmap.account17);
        add17.setImage2(R.mipmap.pay_sel_2_7);
        add17.setContent("美容");
        list.add(add17);
        AddAccount add18 = new AddAccount();
        add18.setImage1(R.mipmap.account18);
        add18.setImage2(R.mipmap.pay_sel_2_8);
        add18.setContent("汽车");
        list.add(add18);
        //自定义列表
        if (addAccountInfo.hasData()) {
            ArrayList<AccountCustom> accountCustoms = addAccountInfo.getAccountCustom();
            for (AccountCustom ac : accountCustoms) {
                AddAccount add19 = new AddAccount();
                add19.setImage1(R.mipmap.account20);
                add19.setImage2(R.mipmap.pay_sel_2_10);
                add19.setContent(ac.getTitle());
                add19.setId(ac.getId());
                list.add(add19);
            }
            AddAccount add20 = new AddAccount();
            add20.setImage1(R.mipmap.account19);
            add20.setImage2(R.mipmap.account19);
            add20.setContent("添加");
            list.add(add20);
        } else {
            AddAccount add20 = new AddAccount();
            add20.setImage1(R.mipmap.account19);
            add20.setImage2(0);
            add20.setContent("添加");
            list.add(add20);
        }
        return list;
    }

    /**
     * Same shape as getPayData for income: four built-in categories at positions 0 to 3, then
     * custom ones, then the add entry, which is built identically in both branches.
     */
    public ArrayList<AddAccount> getIncomeData(AddAccountIncomeInfo addAccountInfo) {
        ArrayList<AddAccount> list = new ArrayList<>();
        AddAccount add1 = new AddAccount();
        add1.setImage1(R.mipmap.income_1_1);
        add1.setImage2(R.mipmap.income_sel_1_1);
        add1.setContent("一般");
        list.add(add1);
        AddAccount add2 = new AddAccount();
        add2.setImage1(R.mipmap.income_1_2);
        add2.setImage2(R.mipmap.income_sel_1_2);
        add2.setContent("工资");
        list.add(add2);
        AddAccount add3 = new AddAccount();
        add3.setImage1(R.mipmap.income_1_3);
        add3.setImage2(R.mipmap.income_sel_1_3);
        add3.setContent("兼职");
        list.add(add3);
        AddAccount add4 = new AddAccount();
        add4.setImage1(R.mipmap.income_1_4);
        add4.setImage2(R.mipmap.income_sel_1_4);
        add4.setContent("理财收益");
        list.add(add4);
        //自定义列表
        if (addAccountInfo.hasData()) {
            ArrayList<AccountCustom> accountCustoms = addAccountInfo.getAccountCustom();
            for(int i =0;i<accountCustoms.size();i++){
                AddAccount add5 = new AddAccount();
                add5.setImage1(R.mipmap.account20);
                add5.setImage2(R.mipmap.income_sel_1_5);
                add5.setContent(accountCustoms.get(i).getTitle());
                add5.setId(accountCustoms.get(i).getId());
                list.add(add5);
            }

            AddAccount add6 = new AddAccount();
            add6.setImage1(R.mipmap.account19);
            add6.setImage2(R.mipmap.account19);
            add6.setContent("添加");
            list.add(add6);
        } else {
            AddAccount add6 = new AddAccount();
            add6.setImage1(R.mipmap.account19);
            add6.setImage2(R.mipmap.account19);
            add6.setContent("添加");
            list.add(add6);
        }
        return list;
    }

    /**
     * Holds the same 18 titles as the built-in entries of getPayData, but not in the same order:
     * here 住房 comes before 娱乐, and 学习 is followed by 旅游. An index into this array does not match a
     * position in that list.
     */
    public static String[] getAccountTopPay() {
        return new String[]{"一般", "餐饮", "购物", "服饰", "交通", "住房", "娱乐", "居家", "零食", "通讯", "学习", "旅游", "医疗", "美容", "汽车", "运动", "数码", "维修"};
    }

    /**
     * Same four titles, in the same order, as the built-in entries of getIncomeData.
     */
    public static String[] getAccountTopIncome() {
        return new String[]{"一般", "工资", "兼职", "理财收益"};
    }

    /**
     * Maps a category title to its selected expense icon, matching the image2 values set in
     * getPayData. Any other title, such as a custom category, gets pay_sel_2_10, the icon custom
     * entries use there. A null title throws NullPointerException, since a switch on a String
     * dereferences it.
     */
    public Integer getPayImage(String title) {
        Integer img;
        switch (title) {
            case "一般":
                img = R.mipmap.pay_sel_1_1;
                break;
            case "餐饮":
                img = R.mipmap.pay_sel_1_2;
                break;
            case "购物":
                img = R.mipmap.pay_sel_1_3;
                break;
            case "服饰":
                img = R.mipmap.pay_sel_1_4;
                break;
            case "交通":
                img = R.mipmap.pay_sel_1_5;
                break;
            case "娱乐":
                img = R.mipmap.pay_sel_1_6;
                break;
            case "住房":
                img = R.mipmap.pay_sel_1_7;
                break;
            case "居家":
                img = R.mipmap.pay_sel_1_8;
                break;
            case "零食":
                img = R.mipmap.pay_sel_1_9;
                break;
            case "通讯":
                img = R.mipmap.pay_sel_1_10;
                break;
            case "学习":
                img = R.mipmap.pay_sel_2_1;
                break;
            case "运动":
                img = R.mipmap.pay_sel_2_2;
                break;
            case "旅游":
                img = R.mipmap.pay_sel_2_3;
                break;
            case "数码":
                img = R.mipmap.pay_sel_2_4;
                break;
            case "医疗":
                img = R.mipmap.pay_sel_2_5;
                break;
            case "维修":
                img = R.mipmap.pay_sel_2_6;
                break;
            case "美容":
                img = R.mipmap.pay_sel_2_7;
                break;
            case "汽车":
                img = R.mipmap.pay_sel_2_8;
                break;
            default:
                img = R.mipmap.pay_sel_2_10;
                break;
        }
        return img;
    }

    /**
     * Income counterpart of getPayImage: the four built-in titles map to their selected icons, and
     * every other title maps to income_sel_1_5, the icon getIncomeData gives custom entries. A
     * null title throws NullPointerException here as well.
     */
    public Integer getIncomeImage(String title) {
        Integer img;
        switch (title) {
            case "一般":
                img = R.mipmap.income_sel_1_1;
                break;
            case "工资":
                img = R.mipmap.income_sel_1_2;
                break;
            case "兼职":
                img = R.mipmap.income_sel_1_3;
                break;
            case "理财收益":
                img = R.mipmap.income_sel_1_4;
                break;
            default:
                img = R.mipmap.income_sel_1_5;
                break;
        }
        return img;
    }

    /**
     * Resolves six expense colours from resources through MyApp.getInstance() on each call and
     * returns them in a new list in resource order, so the application instance must exist before
     * this runs.
     */
    public static ArrayList<Integer> getPayColors(){
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(MyApp.getInstance().getResources().getColor( R.color.pay_color1));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.pay_color2));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.pay_color3));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.pay_color4));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.pay_color5));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.pay_color6));
        return colors;
    }

    /**
     * Income counterpart of getPayColors, with the same six-entry order and the same dependency on
     * the application instance.
     */
    public static ArrayList<Integer> getIncomeColors(){
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(MyApp.getInstance().getResources().getColor( R.color.income_color1));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.income_color2));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.income_color3));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.income_color4));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.income_color5));
        colors.add(MyApp.getInstance().getResources().getColor( R.color.income_color6));
        return colors;
    }
}
