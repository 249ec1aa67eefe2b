/*
 * Holds a reply made of a code, a message and a list of categories. Each category carries its
 * name, an ArrayList of questions and a local selection flag. Each question keeps its id, question
 * text, answer, keywords and category id as strings. Only QuestionBean is Serializable, so a
 * single question can be serialized while the category and the reply cannot.
 */
package com.sdk.ijzd.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceBean {

    /**
     * code is a string here, unlike the int code in ResultCode, so it must be compared as text.
     */
    public String code;
    public List<DataBean> data;
    public String msg;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A category holding its questions. isSelected is local state, false by default, and is not set
     * from the reply.
     */
    public static class DataBean {

        public String cate_name;
        /**
         * Declared as ArrayList rather than List, so any value assigned through setQuestion must
         * be an ArrayList.
         */
        public ArrayList<QuestionBean> question;

        public boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Changes only this category's flag; clearing the other categories when one is chosen is
         * left to the caller.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getCate_name() {
            return cate_name;
        }

        public ArrayList<QuestionBean> getQuestion() {
            return question;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setQuestion(ArrayList<QuestionBean> question) {
            this.question = question;
        }

        public static class QuestionBean implements Serializable {

            public String id;
            public String answer;
            public String question;
            public String key_word;
            public String cate_id;

            public String getId() {
                return id;
            }

            public String getAnswer() {
                return answer;
            }

            public String getQuestion() {
                return question;
            }

            public String getKey_word() {
                return key_word;
            }

            public String getCate_id() {
                return cate_id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public void setKey_word(String key_word) {
                this.key_word = key_word;
            }

            public void setCate_id(String cate_id) {
                this.cate_id = cate_id;
            }
        }
    }
}
