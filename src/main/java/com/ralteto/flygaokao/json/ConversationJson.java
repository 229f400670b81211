/*
 * Extends DefaultJson with one field, data, a list of ConversationUser. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.easeui.bean.ConversationUser;

import java.util.List;

public class ConversationJson extends DefaultJson {
    private List<ConversationUser> data;

    public void setData(List<ConversationUser> data) {
        this.data = data;
    }

    public List<ConversationUser> getData() {
        return data;
    }


}
