/*
 * Bundles one scale upload: a user id, a member id, an int kid and a list of data strings, all set
 * by the constructor.
 */
package com.veldenia.imagicliving.entity;

import java.util.List;

public class ScaleUploaddataEntity {

    String userid;
    String memberId;
    int kid;
    List<String> datas;

    public ScaleUploaddataEntity(String userid, String memberId, int kid, List<String> datas) {
        this.userid = userid;
        this.memberId = memberId;
        this.kid = kid;
        this.datas = datas;
    }
}
