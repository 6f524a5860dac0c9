/*
 * Gson mapping of the place-search reply: the nested static classes mirror the JSON nesting
 * candidates[].geometry.location. A position is therefore read as
 * getCandidates().get(0).getGeometry().getLocation().getLat().
 */
package com.veldenia.imagicliving.entity;

import java.util.List;

/**
 * Reply of the place search (find place from text): the matching places, each with its address
 * and position.
 */
public class GooglePlaceApiEntity {
    private List<CandidatesBean> candidates;

    public List<CandidatesBean> getCandidates() {
        return candidates;
    }

    /**
     * Static, so Gson can build instances without an enclosing GooglePlaceApiEntity.
     */
    public static class CandidatesBean {
        /**
         * The snake_case name matches the JSON key, which Gson binds by when no name annotation is
         * given.
         */
        private String formatted_address;
        private GeometryBean geometry;

        public String getFormatted_address() {
            return formatted_address;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {
            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public static class LocationBean {
                /**
                 * Gson leaves these at 0.0 when the reply lacks them, while absent object fields
                 * stay null.
                 */
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }
    }
}
