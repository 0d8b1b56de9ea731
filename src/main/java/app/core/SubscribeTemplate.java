/*
 * Pairs a template id with the template's JSON, exposing the id through a getter and the JSON as a
 * field.
 */
package app.core;

import org.json.JSONObject;

/** A subscription-message template; its text form is its JSON. */
public class SubscribeTemplate {
    private final String templateId;
    /**
     * The reference is final, but the JSONObject it points to can still be changed by anyone
     * holding it.
     */
    public final JSONObject json;

    public SubscribeTemplate(String templateId, JSONObject json) {
        this.templateId = templateId;
        this.json = json;
    }

    public String getTemplateId() {
        return templateId;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
