/*
 * Mutable bean for the role data the game reports, set field by field. infoType selects which kind
 * of report it is, while the server and role values are strings, roleLevel included.
 */
package com.obmebex.sdkall.entity;

/**
 * Role data the game reports; infoType 0 = role, 1 = server, 2 = level.
 */
public class RoleInfos {
    /**
     * It defaults to 0, so a report whose type was never set reads as the role type.
     */
    private int infoType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * The level is a string, so ordering by level needs a parse by the caller.
     */
    private String roleLevel;

    public int getInfoType() {
        return infoType;
    }

    /**
     * No range check: values other than 0, 1 or 2 are stored as given.
     */
    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
