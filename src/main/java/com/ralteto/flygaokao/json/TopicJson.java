/*
 * Answer envelope carrying a list of TopicEntity rows, each holding only a content string and a
 * name string.
 */
package com.ralteto.flygaokao.json;

import java.util.List;

public class TopicJson extends DefaultJson {
    private List<TopicEntity> data;

    public List<TopicEntity> getData() {
        return data;
    }

    /**
     * Static nested, so it can be built without a TopicJson instance.
     */
    public static class TopicEntity {
        private String specialContent;
        private String physicsName;

        public String getSpecialContent() {
            return specialContent;
        }

        public String getPhysicsName() {
            return physicsName;
        }
    }
}
