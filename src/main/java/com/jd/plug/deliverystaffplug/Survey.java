/*
 * Wraps model.Survey so that callers see the plugin Survey type at every level. The public
 * constructor parses JSON through model.Survey, and getListGroup wraps each child group in a new
 * plugin Survey.
 */
package com.jd.plug.deliverystaffplug;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件版使用的问卷，内容同 model.Survey，下一层也是插件版的Survey
 */
public class Survey {

    private final com.jd.plug.deliverystaffplug.model.Survey survey;

    public Survey(JSONObject json) throws JSONException {
        this(new com.jd.plug.deliverystaffplug.model.Survey(json));
    }

    private Survey(com.jd.plug.deliverystaffplug.model.Survey survey) {
        this.survey = survey;
    }

    public String getId() {
        return survey.getId();
    }

    public String getName() {
        return survey.getName();
    }

    /**
     * Builds a new list on each call, with fresh wrappers around the same model objects, so two
     * calls do not return the same wrapper instances.
     */
    public List<Survey> getListGroup() {
        List<Survey> listGroup = new ArrayList<Survey>();
        for (com.jd.plug.deliverystaffplug.model.Survey group : survey.getListGroup()) {
            listGroup.add(new Survey(group));
        }
        return listGroup;
    }
}
