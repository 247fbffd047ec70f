/*
 * Builds an id and title pair from JSON; a missing key yields "".
 */
package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * A customer-service question category.
 */
public class QuestionType {

    public String id;
    public String title;

    public QuestionType(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
    }
}
