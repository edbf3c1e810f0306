/*
 * Holds the user list from a merchant-user lookup, read from the JSON key Users. The XML root
 * Return is matched leniently.
 */
package ru.fenvavo.mpos.service.authorization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.authorization.data.User;
import ru.fenvavo.mpos.service.network.response.BaseResponse;

@Root(name = "Return", strict = false)
public class GetMerchantUsersResponse extends BaseResponse {

    @Expose
    @SerializedName("Users")
    private List<User> users = new ArrayList<>();

    public List<User> getUsers() {
        return users;
    }

}
