/*
 * Parcelable bean for a grid tile. The Parcel constructor reads id, content, image1 and image2 in
 * the same order that writeToParcel writes them, so a field added to one must be added at the same
 * place in the other. CREATOR rebuilds single tiles and arrays of them; the setters store values
 * without checks.
 */
package com.velnobex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tile of the category grid: its name, the normal (image1) and selected (image2) icon
 * resource ids, and for a custom category its table id.
 */
public class AddAccount implements Parcelable {

    /**
     * Stays 0 unless set, which is the case for tiles that are not custom categories.
     */
    private int id;
    private String content;
    /**
     * Kept as plain ints so each icon travels through the parcel with writeInt.
     */
    private int image1;
    private int image2;

    public AddAccount() {
    }

    protected AddAccount(Parcel in) {
        id = in.readInt();
        content = in.readString();
        image1 = in.readInt();
        image2 = in.readInt();
    }

    public static final Creator<AddAccount> CREATOR = new Creator<AddAccount>() {
        @Override
        public AddAccount createFromParcel(Parcel in) {
            return new AddAccount(in);
        }

        @Override
        public AddAccount[] newArray(int size) {
            return new AddAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeInt(image1);
        dest.writeInt(image2);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImage1() {
        return image1;
    }

    public void setImage1(int image1) {
        this.image1 = image1;
    }

    public int getImage2() {
        return image2;
    }

    public void setImage2(int image2) {
        this.image2 = image2;
    }
}
