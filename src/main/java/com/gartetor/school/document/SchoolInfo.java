/*
 * Holds one school's identity, contact and display data as public mutable fields. The name lives
 * in the inherited NamedInfo field and is set here beside the rest; nothing is validated or
 * derived.
 */
package com.gartetor.school.document;

import com.gartetor.document.NamedInfo;

/**
 * A school (or unit) record, stored by id in SchoolDatabase. The fields after areaId are kept
 * as given; callers pass 0 or "" for them.
 */
public class SchoolInfo extends NamedInfo {
    public int id;
    public String logoUrl;
    public String homepage;
    public String domain;
    public int areaId;
    public int type;
    public String address;
    public String phone;
    public String email;
    public String intro;
    /**
     * sort is an int stored as given; nothing in this class orders records by it.
     */
    public int sort;
    public String extra1;
    public String extra2;
    public String extra3;

    /**
     * Takes fifteen values in field order. The name is written to the inherited field, so
     * NamedInfo must expose that field to subclasses for this to compile.
     */
    public SchoolInfo(int id, String name, String logoUrl, String homepage, String domain, int areaId,
                      int type, String address, String phone, String email, String intro, int sort,
                      String extra1, String extra2, String extra3) {
        this.id = id;
        this.name = name;
        this.logoUrl = logoUrl;
        this.homepage = homepage;
        this.domain = domain;
        this.areaId = areaId;
        this.type = type;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.intro = intro;
        this.sort = sort;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }
}
