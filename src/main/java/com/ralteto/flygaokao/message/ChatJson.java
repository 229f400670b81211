/*
 * Answer envelope whose data list holds the ChatEntity rows of a chat.
 */
package com.ralteto.flygaokao.message;

import com.ralteto.flygaokao.json.DefaultJson;

import java.util.List;

public class ChatJson extends DefaultJson {
    private List<ChatEntity> data;

    public List<ChatEntity> getData() {
        return data;
    }
}
