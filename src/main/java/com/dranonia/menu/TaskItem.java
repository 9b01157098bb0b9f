/*
 * Gson target for the task-list reply: a status, a message and entries, each with a name, a
 * completion flag and three other string fields.
 */
package com.dranonia.menu;

import java.util.ArrayList;

public class TaskItem {
    public String status;
    public String message;
    public ArrayList<Content> content;


    public class Content {

        public String name = "";
        public String impressions = "";
        public String installs = "";
        public String videos = "";
        public String isComplete = "";
    }


}
