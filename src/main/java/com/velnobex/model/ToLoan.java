package com.velnobex.model;

import java.util.ArrayList;

/**
 * One kind of productKindInfoList: its name, its picture and its products.
 */
public class ToLoan {

    private String kind;
    private String kindPic;
    private ArrayList<Loan> productInfoList;

    public String getKind() {
        return kind;
    }

    public String getKindPic() {
        return kindPic;
    }

    public ArrayList<Loan> getProductInfoList() {
        return productInfoList;
    }
}
