/*
 * Builds a tree of ids and names from JSON, so a questionnaire, its groups and their questions
 * share one type. Each node reads its own id and name, then recursively turns every object in
 * listGroup into a child node. Parsing is depth-first, and the whole tree fails with JSONException
 * if any node lacks an id.
 */
package com.jd.plug.deliverystaffplug.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷：问卷本身、分组和题目都是Survey，下一层在listGroup中
 */
public class Survey {

    private final String id;
    private final String name;
    private final List<Survey> listGroup = new ArrayList<Survey>();

    public Survey(JSONObject json) throws JSONException {
        // The id is required, and a missing key throws and aborts the whole tree. The name falls
        // back to an empty string.
        id = json.getString("id");
        name = json.optString("name");
        JSONArray group = json.optJSONArray("listGroup");
        // A missing or null listGroup leaves the list empty, which makes the node a leaf.
        for (int i = 0; group != null && i < group.length(); i++) {
            listGroup.add(new Survey(group.getJSONObject(i)));
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Survey> getListGroup() {
        return listGroup;
    }
}
