package com.dravanex.scale.config;

import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.List;

/**
 * Users queued for deletion from a WSP scale at its next connection.
 */
public class WspUserDeleteConfig {
    private static final WspUserDeleteConfig instance = new WspUserDeleteConfig();

    private List<VisitUser> deleteUser;

    private WspUserDeleteConfig() {
    }

    public static WspUserDeleteConfig getInstance() {
        return instance;
    }

    public List<VisitUser> getDeleteUser() {
        return deleteUser;
    }

    public void setDeleteUser(List<VisitUser> deleteUser) {
        this.deleteUser = deleteUser;
    }
}
