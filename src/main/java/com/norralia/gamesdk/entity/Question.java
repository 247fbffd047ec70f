package com.norralia.gamesdk.entity;

/**
 * A question to submit: its type id and text.
 */
public class Question {

    private String tid;
    private String content;

    /**
     * Both values are stored unchecked, so a null tid or content passes straight through.
     */
    public Question(String tid, String content) {
        this.tid = tid;
        this.content = content;
    }

    public String getTid() {
        return tid;
    }

    public String getContent() {
        return content;
    }
}
