/*
 * Parcelable bean for a recurring entry. writeToParcel writes id, money, type, label, cycle,
 * recordDate, startDate and week in that order, and the Parcel constructor reads them back in the
 * same order; both must keep that order. Money travels as a float, id as an int and the rest as
 * strings, and CREATOR rebuilds single entries and arrays. The setters store values as given, with
 * no checks on cycle or dates.
 */
package com.velnobex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recurring entry (a row of circulation_info): posted as a record every day, week or month.
 */
public class Circulation implements Parcelable {

    private int id;
    private float money;
    // 收支类型：支出 / 收入
    private String type;
    // 类别名称
    private String label;
    // 每天 / 每周 / 每月
    private String cycle;
    /**
     * Both dates are kept as text, and nothing in this class parses or compares them.
     */
    private String recordDate;
    private String startDate;
    /**
     * Stored as given; this class does not derive the weekday from either date.
     */
    private String week;

    public Circulation() {
    }

    /**
     * Must mirror writeToParcel field for field, because a mismatch shifts every value read after
     * it.
     */
    protected Circulation(Parcel in) {
        id = in.readInt();
        money = in.readFloat();
        type = in.readString();
        label = in.readString();
        cycle = in.readString();
        recordDate = in.readString();
        startDate = in.readString();
        week = in.readString();
    }

    public static final Creator<Circulation> CREATOR = new Creator<Circulation>() {
        @Override
        public Circulation createFromParcel(Parcel in) {
            return new Circulation(in);
        }

        @Override
        public Circulation[] newArray(int size) {
            return new Circulation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeFloat(money);
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(cycle);
        dest.writeString(recordDate);
        dest.writeString(startDate);
        dest.writeString(week);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
