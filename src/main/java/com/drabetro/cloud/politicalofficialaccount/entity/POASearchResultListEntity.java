/*
 * The search answer in three typed groups, each holding a list. POASearchFragment passes the whole
 * object, with the keyword, to POARecommendFragment.showSearchResult; a group the answer leaves
 * out stays null.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

import java.io.Serializable;

/**
 * Search results in three groups: gov (accounts), politics (questions), information.
 */
public class POASearchResultListEntity implements Serializable {
    private POASearchGroupEntity<POAAccountEntity> gov;
    /**
     * Typed ConsultNewsItem, the same type POASearchResultItemEntity.consult holds, so a question
     * can be wrapped into a row as it is.
     */
    private POASearchGroupEntity<ConsultNewsItem> politics;
    private POASearchGroupEntity<POAInfoItemEntity> information;

    public POASearchGroupEntity<POAAccountEntity> getGov() {
        return gov;
    }

    public void setGov(POASearchGroupEntity<POAAccountEntity> gov) {
        this.gov = gov;
    }

    public POASearchGroupEntity<ConsultNewsItem> getPolitics() {
        return politics;
    }

    public void setPolitics(POASearchGroupEntity<ConsultNewsItem> politics) {
        this.politics = politics;
    }

    public POASearchGroupEntity<POAInfoItemEntity> getInformation() {
        return information;
    }

    public void setInformation(POASearchGroupEntity<POAInfoItemEntity> information) {
        this.information = information;
    }
}
