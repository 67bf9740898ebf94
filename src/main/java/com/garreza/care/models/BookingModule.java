/*
 * Every booking value, dates, times and durations included, is kept as the raw string, and nothing
 * is parsed or checked here. The fields have no setters, so callers must expect null for any value
 * or list that was never filled.
 */
package com.garreza.care.models;

import java.util.List;

/**
 * A customer's bookings in the order they were made, from Customer/getAppoinmentStatus.
 */
public class BookingModule {

    /**
     * The list keeps the reply's order and is null when the reply has none.
     */
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String product_name;
        private String product_image;
        private String created_date;
        private String time;
        private String duration;

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_image() {
            return product_image;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getTime() {
            return time;
        }

        public String getDuration() {
            return duration;
        }
    }
}
