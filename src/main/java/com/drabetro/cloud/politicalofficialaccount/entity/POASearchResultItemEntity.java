/*
 * One flattened search row that wraps either a group header or one of three kinds of result, each
 * in its own field. PoaSearchResultAdapter asks SearchResultHelper for each row's type from this
 * item, and the fields left unset stay null.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

import java.io.Serializable;

/**
 * One row of the flattened search results: exactly one of the four parts is set.
 */
public class POASearchResultItemEntity implements Serializable {
    /**
     * A group's header row rather than a result.
     */
    private CategoryEntity category;
    private POAAccountEntity account;
    /**
     * Questions reuse ConsultNewsItem from the consult package.
     */
    private ConsultNewsItem consult;
    private POAInfoItemEntity info;

    public CategoryEntity getCategory() {
        return category;
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public POAAccountEntity getAccount() {
        return account;
    }

    public void setAccount(POAAccountEntity account) {
        this.account = account;
    }

    public ConsultNewsItem getConsult() {
        return consult;
    }

    public void setConsult(ConsultNewsItem consult) {
        this.consult = consult;
    }

    public POAInfoItemEntity getInfo() {
        return info;
    }

    public void setInfo(POAInfoItemEntity info) {
        this.info = info;
    }
}
