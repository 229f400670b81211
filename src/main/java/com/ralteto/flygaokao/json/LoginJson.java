package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.bean.UserBean;

import java.util.List;

/**
 * Answer of doLogin, doRegister and getAccountInfo: data[0] is the user.
 */
public class LoginJson extends DefaultJson {
    private List<UserBean> data;

    public List<UserBean> getData() {
        return data;
    }
}
