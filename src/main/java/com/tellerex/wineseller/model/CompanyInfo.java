/*
 * Registration profile for a seller's company: names, contacts, address, licence and identity-card
 * numbers, their image references, an intro, a region id, a starting price and a list of operation
 * categories. Each field is a private value behind a getter and setter pair that stores and
 * returns it unchanged, with no validation or trimming.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;
import java.util.List;

public class CompanyInfo implements Serializable {
    /**
     * Fixed so that serialized copies survive added fields; change it only when older serialized
     * data should be rejected.
     */
    private static final long serialVersionUID = 1L;
   /**
    * Held as text, not a number; parse it before comparing or adding.
    */
   private String starting_price ;
    
    private String brand_agency ;
    
    private String business_license ;
    
    private String company_name ;
    
    private String company_phone ;
    
    private String company_street ;
    
    /**
     * Card numbers and their images are separate fields, so identity_card_1 and
     * identity_card_1_image can be set independently of each other.
     */
    private String identity_card_1 ;
    
    private String identity_card_2 ;
    
    private String legal_person ;
    
    private String linkman ;
    
    private String linkman_phone ;
    
    /**
     * The only list field; the setter keeps the caller's list, so later edits to that list show
     * through the getter.
     */
    private List<String> operation_category ;
    
    private String region_id ;
    
    private String short_name ;
    private String company_intro ;
    /**
     * Default serialization matches fields by name, so their order here does not affect
     * compatibility while serialVersionUID stays fixed.
     */
    private String business_license_image ;
    private String identity_card_1_image ;
    private String identity_card_2_image ;

    /**
     * Returns the raw text, which is null if it was never set.
     */
    public String getStarting_price() {
        return starting_price;
    }

    public void setStarting_price(String starting_price) {
        this.starting_price = starting_price;
    }

    public String getBrand_agency() {
        return brand_agency;
    }

    public void setBrand_agency(String brand_agency) {
        this.brand_agency = brand_agency;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getCompany_street() {
        return company_street;
    }

    public void setCompany_street(String company_street) {
        this.company_street = company_street;
    }

    public String getIdentity_card_1() {
        return identity_card_1;
    }

    public void setIdentity_card_1(String identity_card_1) {
        this.identity_card_1 = identity_card_1;
    }

    public String getIdentity_card_2() {
        return identity_card_2;
    }

    public void setIdentity_card_2(String identity_card_2) {
        this.identity_card_2 = identity_card_2;
    }

    public String getLegal_person() {
        return legal_person;
    }

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkman_phone() {
        return linkman_phone;
    }

    public void setLinkman_phone(String linkman_phone) {
        this.linkman_phone = linkman_phone;
    }

    /**
     * No copy is made and null is accepted, so callers iterating the result must check for null
     * first.
     */
    public List<String> getOperation_category() {
        return operation_category;
    }

    public void setOperation_category(List<String> operation_category) {
        this.operation_category = operation_category;
    }

    /**
     * The region is referenced by id only; no region details are held here.
     */
    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    /**
     * The short name and the full company_name are stored separately, and neither is derived from
     * the other.
     */
    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCompany_intro() {
        return company_intro;
    }

    public void setCompany_intro(String company_intro) {
        this.company_intro = company_intro;
    }

    public String getBusiness_license_image() {
        return business_license_image;
    }

    public void setBusiness_license_image(String business_license_image) {
        this.business_license_image = business_license_image;
    }

    public String getIdentity_card_1_image() {
        return identity_card_1_image;
    }

    public void setIdentity_card_1_image(String identity_card_1_image) {
        this.identity_card_1_image = identity_card_1_image;
    }

    public String getIdentity_card_2_image() {
        return identity_card_2_image;
    }

    public void setIdentity_card_2_image(String identity_card_2_image) {
        this.identity_card_2_image = identity_card_2_image;
    }
}
