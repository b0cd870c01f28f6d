/*
 * Holds the fields of one law search as strings, plus the time it ran as a long. Setter names
 * differ from the getter names: setAreaName fills getArea, setDocNumber fills getWenhao,
 * setCategory fills getCateId and setType fills getSearchType. getConditionCount reduces the
 * filled fields to one number of conditions.
 */
package com.obdera.accmobile.taxrule.entity;

import android.text.TextUtils;

/**
 * One law search as the search history keeps it: area, keyword, document number, category,
 * issuing organization, date range, its type ("0" keyword only, "1" with conditions) and time.
 */
public class LawSearchCondition {

    private String area;
    private String keyword;
    private String wenhao;
    private String cateId;
    private String orgnization;
    /**
     * Only this id, not the organization name, counts toward getConditionCount.
     */
    private String orgId;
    private String startDate;
    private String endDate;
    private String searchType;
    private long searchDate;

    public String getArea() { return area; }
    public void setAreaName(String area) { this.area = area; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getWenhao() { return wenhao; }
    public void setDocNumber(String docNumber) { this.wenhao = docNumber; }
    public String getCateId() { return cateId; }
    public void setCategory(String category) { this.cateId = category; }
    public String getOrgnization() { return orgnization; }
    public void setOrganizationName(String organizationName) { this.orgnization = organizationName; }
    public String getOrgId() { return orgId; }
    public void setOrganizationId(String organizationId) { this.orgId = organizationId; }
    public String getStartDate() { return startDate; }
    public void setDateStart(String dateStart) { this.startDate = dateStart; }
    public String getEndDate() { return endDate; }
    public void setDateEnd(String dateEnd) { this.endDate = dateEnd; }
    public String getSearchType() { return searchType; }
    public void setType(String type) { this.searchType = type; }
    public long getSearchDate() { return searchDate; }
    public void setTime(long time) { this.searchDate = time; }

    /** How many of keyword, document number, category, organization and date range are given. */
    public int getConditionCount() {
        // TextUtils.isEmpty treats null and "" alike as missing, so a field holding only spaces
        // still counts. Area and search type are never counted, so a search with only an area
        // gives 0.
        int count = 0;
        if (!TextUtils.isEmpty(keyword)) count++;
        if (!TextUtils.isEmpty(wenhao)) count++;
        if (!TextUtils.isEmpty(cateId)) count++;
        if (!TextUtils.isEmpty(orgId)) count++;
        // Start and end dates count as one condition together. With keyword "x" and only startDate
        // set the count is 2, and with both dates set it is still 2.
        if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) count++;
        return count;
    }
}
