/*
 * Holds a parsed login response: an auth token, a list of user details with name and type name,
 * and one site's id, name and location. Gson fills each value from the JSON key in its annotation,
 * and the class offers only getters, so values are set solely by deserialization.
 */
package com.lorsano.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DAOClientLogin {

    @SerializedName("auth_token")
    @Expose
    private String auth_token;
    /**
     * Read from a JSON array; if the key is absent, Gson leaves this null, not an empty list.
     */
    @SerializedName("user_details")
    @Expose
    private List<User_detail> user_details;
    @SerializedName("site_details")
    @Expose
    private Site_details site_details;

    public String getAuth_token() {
        return auth_token;
    }

    public List<User_detail> getUser_details() {
        return user_details;
    }

    public Site_details getSite_details() {
        return site_details;
    }

    public class User_detail {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("type_name")
        @Expose
        private String type_name;

        public String getName() {
            return name;
        }

        public String getType_name() {
            return type_name;
        }
    }

    public class Site_details {

        /**
         * The site id arrives as a string and is kept as one.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("site_name")
        @Expose
        private String site_name;
        @SerializedName("site_location")
        @Expose
        private String site_location;

        public String getId() {
            return id;
        }

        public String getSite_name() {
            return site_name;
        }

        public String getSite_location() {
            return site_location;
        }
    }
}
