/*
 * Response envelope that Gson fills from JSON. It holds a status code, a status message, and a
 * list of OpenComplaintsModel items under the key lcoComplaintlist.
 */
package com.melnovex.ezybill.androidapp.retrofit;

import com.google.gson.annotations.SerializedName;
import com.melnovex.ezybill.androidapp.model.OpenComplaintsModel;

import java.util.List;

public class Opencompreq {
    @SerializedName("status_code")
    private int status_code;
    @SerializedName("status_msg")
    private String status_msg;
    /**
     * This list stays null if the JSON lacks the key or the object was made with the two-argument
     * constructor, so check it for null before iterating.
     */
    @SerializedName("lcoComplaintlist")
    private List<OpenComplaintsModel> openComplaintsModels;

    public List<OpenComplaintsModel> getOpenComplaintsModels() {
        return openComplaintsModels;
    }



    public Opencompreq(int status_code, String status_msg) {
        this.status_code = status_code;
        this.status_msg = status_msg;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_msg() {
        return status_msg;
    }


}
