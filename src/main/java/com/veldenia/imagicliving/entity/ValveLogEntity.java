/*
 * Getter-only holder for a list of detail strings, returned uncopied and null until written.
 */
package com.veldenia.imagicliving.entity;

import java.util.ArrayList;

public class ValveLogEntity {

    ArrayList<String> detail;

    public ArrayList<String> getDetail() {
        return detail;
    }
}
