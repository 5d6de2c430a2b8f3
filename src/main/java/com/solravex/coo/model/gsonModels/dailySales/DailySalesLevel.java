/*
 * Holds one sales level read by Gson: a level number and two arrays of description lines. The two
 * description getters do not return the stored arrays. Each turns its array into an HTML fragment,
 * escaping every entry with TextUtils.htmlEncode so that text from the JSON cannot inject markup.
 */
package com.solravex.coo.model.gsonModels.dailySales;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DailySalesLevel {

    @SerializedName("LevelNumber")
    private int levelNumber;

    /**
     * Stored as an array, but read back only as HTML through getParameterDescription. A setter
     * call followed by the getter therefore does not round-trip the same type.
     */
    @SerializedName("ParameterDescription")
    private String parameterDescription[];

    @SerializedName("RequirementDescription")
    private String requirementDescription[];

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    /**
     * Wraps each entry in li tags inside one ul. For example, {"a<b", "c"} gives
     * <ul><li>a&lt;b</li><li>c</li></ul>, and an empty array gives <ul></ul>. The array must
     * already be set, because the loop reads it directly.
     */
    public String getParameterDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("<ul>");
        for (String string : parameterDescription) {
            sb.append("<li>").append(TextUtils.htmlEncode(string)).append("</li>");
        }
        sb.append("</ul>");
        return sb.toString();
    }

    public void setParameterDescription(String[] parameterDescription) {
        this.parameterDescription = parameterDescription;
    }

    /**
     * Wraps each entry in its own div with no outer element. For example, {"x", "y"} gives
     * <div>x</div><div>y</div>, and an empty array gives an empty string. The array must already
     * be set.
     */
    public String getRequirementDescription() {
        StringBuilder sb = new StringBuilder();
        for (String string : requirementDescription) {
            sb.append("<div>").append(TextUtils.htmlEncode(string)).append("</div>");
        }
        return sb.toString();
    }

    public void setRequirementDescription(String[] requirementDescription) {
        this.requirementDescription = requirementDescription;
    }
}
