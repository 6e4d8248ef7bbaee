package com.velnobex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the server's currency list (keys curno, curnm); handed back from the picker as a
 * Parcelable extra.
 */
public class CurrencyList implements Parcelable {

    // 货币代码，如 USD
    private String curno;
    // 货币名称，如 美元
    private String curnm;

    protected CurrencyList(Parcel in) {
        curno = in.readString();
        curnm = in.readString();
    }

    public static final Creator<CurrencyList> CREATOR = new Creator<CurrencyList>() {
        @Override
        public CurrencyList createFromParcel(Parcel in) {
            return new CurrencyList(in);
        }

        @Override
        public CurrencyList[] newArray(int size) {
            return new CurrencyList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(curno);
        dest.writeString(curnm);
    }

    public String getCurno() {
        return curno;
    }

    /**
     * The list and header text: code and name, e.g. "USD 美元".
     */
    @Override
    public String toString() {
        return curno + " " + curnm;
    }
}
