/*
 * Plain holder for a list of strings and a list of CBean entries. Each entry keeps its id,
 * card_name, price, old_price, worth, first_jinbi, second_jinbi and days as strings, plus a local
 * selection flag. Callers that need numbers must parse these strings first.
 */
package com.sdk.ijzd.domain;

import java.io.Serializable;
import java.util.List;

public class SaveMoneyBean {

    public List<String> gz;
    public List<CBean> c;


    public List<CBean> getC() {
        return c;
    }

    public List<String> getGz() {
        return gz;
    }

    public void setC(List<CBean> c) {
        this.c = c;
    }

    public void setGz(List<String> gz) {
        this.gz = gz;
    }

    /**
     * Only CBean is Serializable, so a single entry can be serialized while the outer
     * SaveMoneyBean cannot. isSelected is not transient, so a serialized entry carries its
     * selection state with it.
     */
    public static class CBean implements Serializable {

        public String id;
        public String card_name;
        /**
         * price, old_price and worth are text, so comparing or adding them requires parsing first.
         */
        public String price;
        public String old_price;
        public String worth;
        public String first_jinbi;
        public String second_jinbi;
        public String days;

        /**
         * Not part of the received data. It is a local flag that starts false and is toggled
         * through setSelected.
         */
        public boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Sets the flag on this entry alone; keeping a single entry selected across a list is up
         * to the caller.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getId() {
            return id;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getPrice() {
            return price;
        }

        public String getOld_price() {
            return old_price;
        }

        public String getWorth() {
            return worth;
        }

        public String getFirst_jinbi() {
            return first_jinbi;
        }

        public String getSecond_jinbi() {
            return second_jinbi;
        }

        public String getDays() {
            return days;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
        }

        public void setWorth(String worth) {
            this.worth = worth;
        }

        public void setFirst_jinbi(String first_jinbi) {
            this.first_jinbi = first_jinbi;
        }

        public void setSecond_jinbi(String second_jinbi) {
            this.second_jinbi = second_jinbi;
        }

        public void setDays(String days) {
            this.days = days;
        }
    }
}
