package com.velnobex.model;

/**
 * A target currency of the converter with its rate from the base currency.
 */
public class Currency {

    // 货币代码，如 USD
    private String curno;
    // 货币名称，如 美元
    private String curnm;
    // 1 个基准货币可换的数目
    private double rate;

    public void setCurno(String curno) {
        this.curno = curno;
    }

    public void setCurnm(String curnm) {
        this.curnm = curnm;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * The row text: code and name, e.g. "USD 美元".
     */
    @Override
    public String toString() {
        return curno + " " + curnm;
    }
}
