package com.solravex.coo.model.gsonModels.login;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.model.gsonModels.BaseModel;

/**
 * The log-in response. A user guid of "-1" means the credentials were refused.
 */
public class LoginModel extends BaseModel {

    @SerializedName("UserGuid")
    private String userGuid;

    @SerializedName("AuthorizationToken")
    private String authorizationToken;

    public String getUserGuid() {
        return userGuid;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }
}
