/*
 * A plain data holder for one family member's details as strings: serial number, name, date of
 * birth, relation, worth, blood group and other notes. It also holds a RecyclerView reference.
 * There is no validation, so every field is null until its setter runs, and the getters simply
 * return whatever was set last.
 */
package com.selbevio.shreemkct.model;

import androidx.recyclerview.widget.RecyclerView;

public class OtherFamilyMembesData {
    String sno, name, dob, other, relation, worth, blood_group;
    /**
     * Holds a view reference, not data, so the holder stays tied to whichever screen set it.
     */
    RecyclerView data;

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelation() {
        return this.relation;
    }


    public String getWorth() {
        return worth;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public RecyclerView getData() {
        return data;
    }

    public void setData(RecyclerView data) {
        this.data = data;
    }
}
