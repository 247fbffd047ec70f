/*
 * Builds a read-only question-and-answer record from one JSON object. Any key that is missing
 * yields an empty string, and both times stay as raw strings.
 */
package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * A submitted question with its answer.
 */
public class InterlocutionRecord {

    private String question;
    private String qTime;
    private String answer;
    private String aTime;

    public InterlocutionRecord(JSONObject json) {
        // optString turns missing keys into "" and turns non-string values such as numbers into
        // their text.
        question = json.optString("question");
        qTime = json.optString("qTime");
        answer = json.optString("answer");
        aTime = json.optString("aTime");
    }

    public String getQuestion() {
        return question;
    }

    public String getqTime() {
        return qTime;
    }

    public String getAnswer() {
        return answer;
    }

    public String getaTime() {
        return aTime;
    }
}
