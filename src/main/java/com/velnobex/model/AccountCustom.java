package com.velnobex.model;

/**
 * A category the user added (a row of table_add_account or table_add_account2).
 */
public class AccountCustom {

    private int id;
    private String title;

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
}
