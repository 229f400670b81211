package com.ralteto.flygaokao.easeui.bean;

import com.ralteto.flygaokao.json.DefaultJson;

import java.util.List;

/**
 * Answer of getGroupAndTeachersFlag: the university's chat group id (may be empty) and the chat
 * names (flags) of its teachers.
 */
public class EMGroupTeacher extends DefaultJson {
    private String groupID = "";
    private List<TeacherFlag> data;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public List<TeacherFlag> getData() {
        return data;
    }

    public static class TeacherFlag {
        private String flag = "";

        public String getFlag() {
            return flag;
        }
    }
}
