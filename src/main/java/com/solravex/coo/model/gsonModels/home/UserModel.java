/*
 * User response read by Gson. It holds the object under the Consultant key next to the BaseModel
 * fields, and gives read-only access to it.
 */
package com.solravex.coo.model.gsonModels.home;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.model.gsonModels.BaseModel;

public class UserModel extends BaseModel {

    @SerializedName("Consultant")
    private User consultant;

    public User getConsultant() {
        return consultant;
    }
}
