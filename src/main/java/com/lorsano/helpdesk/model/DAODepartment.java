/*
 * Holds the department list from a response; Gson fills each department's string id and name from
 * the annotated keys.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DAODepartment {

    @SerializedName("department_list")
    @Expose
    private List<Department_list> department_list;

    public List<Department_list> getDepartment_list() {
        return department_list;
    }

    public class Department_list {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
