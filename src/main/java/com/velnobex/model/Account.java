/*
 * Plain data holder with a getter and setter per field and no checks or conversions, so callers
 * keep related fields consistent, such as year, month and day beside the date text. DiffCallBack
 * treats two entries with equal id as the same record, and rebinds a row only when title, content,
 * money, type, day, week or image1 differ.
 */
package com.velnobex.model;

import java.io.Serializable;

/**
 * One income or expense record (a row of account_info). Passed between screens as a Serializable
 * extra.
 */
public class Account implements Serializable {

    /**
     * Row key; DiffCallBack matches old and new list entries by this value alone, so distinct
     * records need distinct ids.
     */
    private int id;
    // 类别名称
    private String title;
    // 记录时间，yyyy年MM月dd日 HH:mm:ss
    private String date;
    // 备注
    private String content;
    // 星期
    private String week;
    /**
     * Stored apart from the date text; the setters do not keep the two in step.
     */
    private int day;
    private int year;
    private int month;
    /**
     * DiffCallBack compares amounts with ==, so any float difference counts as a change.
     */
    private float money;
    // 收支类型：支出 / 收入
    private String type;
    // 图片路径，没有时为空串
    private String image1;
    /**
     * DiffCallBack compares only image1, so a change limited to image2 through image4 does not
     * rebind the row.
     */
    private String image2;
    private String image3;
    private String image4;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }
}
