package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * An issuing organization of the law search: id and name (orgID and orgName in the table).
 */
public class OrganizationEntity implements Serializable {

    private String id;
    private String name;

    public OrganizationEntity() {
    }

    public OrganizationEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setOrgId(String orgId) { this.id = orgId; }
    public void setOrgName(String orgName) { this.name = orgName; }
}
