package com.velnobex.model;

import java.io.Serializable;

/**
 * One loan product of productInfoList. isHot "1" is hot, "2" new; rate is the monthly rate in
 * percent as text; loanOp the highest amount in 10 000s; pType "1" opens urlStr. Serializable, as
 * a list of them is passed to ToLoanDActivity.
 */
public class Loan implements Serializable {

    private String id;
    private String name;
    private String mark;
    private String isHot;
    private String icon;
    private String rate;
    private String loanOp;
    private String pType;
    private String urlStr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getIcon() {
        return icon;
    }

    public String getRate() {
        return rate;
    }

    public String getLoanOp() {
        return loanOp;
    }

    public String getpType() {
        return pType;
    }

    public String getUrlStr() {
        return urlStr;
    }
}
