/*
 * Holds a parsed list of employees, each with a string id, user name and type name taken from the
 * annotated JSON keys. Values are set only by deserialization, since the class has only getters.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DAOEmployees {

    @SerializedName("employee_details")
    @Expose
    private List<Employee_detail> employee_details;

    public List<Employee_detail> getEmployee_details() {
        return employee_details;
    }

    public class Employee_detail {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("user_name")
        @Expose
        private String user_name;
        @SerializedName("type_name")
        @Expose
        private String type_name;

        public String getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
